package registry;

import android.app.Application;

/**
 * The application-wide registry: the running application, set once in its onCreate, for code
 * that has no Context of its own.
 */
public final class AppRegistry {
    public static AppRegistry instance;

    public final Application application;

    public AppRegistry(Application application) {
        this.application = application;
    }
}
