/*
 * Holds a list of file-system providers, substituting the shared empty list for null; DEFAULT
 * wraps the providers installed in the running JVM.
 */
package app.provider;

import java.nio.file.spi.FileSystemProvider;
import java.util.Collections;
import java.util.List;

public final class ProviderHolder {
	public static final ProviderHolder DEFAULT = new ProviderHolder(FileSystemProvider.installedProviders());
	public final List providers;

	public ProviderHolder(final List providers) {
		this.providers = providers == null ? Collections.EMPTY_LIST : providers;
	}
}
