/*
 * Exposes one shared default callback, resolved once, when the interface initializes, from the
 * Defaults holder.
 */
package graph.model;

public abstract interface DefaultProvider {

	public static final LicensePreferenceCallback DEFAULT = createDefault();

	public static LicensePreferenceCallback createDefault() {
		DefaultProviderSub.DEFAULT_IMPL.getClass();
		return Defaults.DEFAULT;
	}
}
