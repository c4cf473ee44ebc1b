package app.meter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Package names the apps check themselves and each other against.
 */
public final class PackageWhitelist {
    /**
     * Apps whose error reporting, analytics and crash reporting are switched on.
     */
    public static final Set<String> PRIORITY_PACKAGES = setOf("com.norvovia.read");

    /**
     * Every app that talks to SIRT readers and takes part in the "who is connected to the SIRT"
     * broadcasts. The application checks their installed versions to pick its broadcast receiver.
     */
    public static final Set<String> ALL_DIAVASO_SIRT_APPS = setOf("com.norvovia.read");

    private PackageWhitelist() {
    }

    private static Set<String> setOf(String... packages) {
        Set<String> set = new HashSet<>();
        Collections.addAll(set, packages);
        return Collections.unmodifiableSet(set);
    }
}
