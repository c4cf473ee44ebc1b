/*
 * A single Predicate whose kind number picks the test that compares the stored string value with
 * the argument, casting the argument to the type that kind expects.
 */
package app.provider;

import app.channel.ChannelHost;
import io.opentelemetry.api.internal.ConfigUtil;

import java.io.File;
import java.nio.file.spi.FileSystemProvider;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
	public final String value;
	public final int kind;

	public FilterPredicate(final String value, final int kind) {
		this.kind = kind;
		this.value = value;
	}

	/**
	 * An argument of the wrong type for the kind throws ClassCastException; negative kinds and
	 * kinds above 6 fall to the file path suffix test.
	 */
	public final boolean test(final Object arg) { return switch (this.kind) {
		// Scheme match ignores case, so value "FILE" matches scheme "file".
		case 0 -> ((FileSystemProvider) arg).getScheme().equalsIgnoreCase(this.value);
		case 1 -> ConfigUtil.b(this.value, (Map.Entry) arg);
		case 2 -> ConfigUtil.c(this.value, (Map.Entry) arg);
		case 3 -> ((ChannelHost) arg).name.equals(this.value);
		case 4 -> ((ChannelHost) arg).name.equals(this.value);
		case 5 -> {
			final String name = ((ChannelHost) arg).name;
			// Calling equals on value means a null name gives false here, where kinds 3 and 4
			// would throw NullPointerException.
			yield this.value.equals(name);
		}
		case 6 -> ((List) arg).contains(this.value);
		default -> ((File) arg).getAbsolutePath().endsWith(this.value);
	}; }
}
