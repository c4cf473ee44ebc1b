/*
 * Adds the Defaults singleton that createDefault dereferences before it returns the default.
 */
package graph.model;

public abstract interface DefaultProviderSub extends DefaultProvider {
	public static final Defaults DEFAULT_IMPL = Defaults.INSTANCE;
}
