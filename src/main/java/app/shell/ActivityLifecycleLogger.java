/*
 * Logs each activity lifecycle callback and carries the user session across activity recreation.
 * On save, the selected login, its password, the pending-sync flag and the current route id go
 * into the activity's bundle. On creation with a saved bundle and no open user database, they are
 * read back, the user database is reopened for that login and the route is reloaded from it.
 * Started and resumed activities are also passed to the launch-intent recorder.
 */
package app.shell;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.logs.AppLogger;

import com.norvovia.common.NorvoviaApplicationBase;
import com.norvovia.read.BaseReadApplication;

public final class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

    /**
     * Both fields hold the same application object given to the constructor.
     */
    public final BaseReadApplication app;
    public final BaseReadApplication state;

    public ActivityLifecycleLogger(BaseReadApplication state) {
        this.app = state;
        this.state = state;
    }

    public void logActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogger.ErrorReporter.debug("NorvoviaApplicationBase", "application " + activity.getClass().getSimpleName() + " onActivityCreated() called...");
    }

    public void logActivitySaveState(Activity activity, Bundle outState) {
        AppLogger.ErrorReporter.debug("NorvoviaApplicationBase", "application " + activity.getClass().getSimpleName() + " onActivitySaveInstanceState() called...");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.logActivityCreated(activity, savedInstanceState);

        // restore app state when Activity was recreated by Android
        if (savedInstanceState != null && state.database.userDbHelper == null) {
            // Restoring runs only when a bundle exists and no user database is open, so a session
            // that is still live is not overwritten; the login key marks that a session was saved
            // at all.
            if (savedInstanceState.containsKey("ReadApplication.USER_LOGIN")) {
                state.selectedKey = savedInstanceState.getString("ReadApplication.USER_LOGIN");
                state.pendingKey = savedInstanceState.getString("ReadApplication.USER_PASSWORD");
                state.hasDataToSync = savedInstanceState.getBoolean("ReadApplication.HAS_DATA_TO_SYNC");

                // The database has to be opened before the route lookup below, which reads the
                // route from it.
                state.database.openUserDatabase(state.selectedKey);

                // The route key is only present when a route with an id existed at save time;
                // without it currentRoute is left as it is.
                if (savedInstanceState.containsKey("ReadApplication.CURRENT_ROUTE")) {
                    // Reload route
                    state.currentRoute = state.database.getRoute(savedInstanceState.getInt("ReadApplication.CURRENT_ROUTE"));
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.ErrorReporter.debug("NorvoviaApplicationBase", "application " + activity.getClass().getSimpleName() + " onActivityDestroyed() called...");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.ErrorReporter.debug("NorvoviaApplicationBase", "application " + activity.getClass().getSimpleName() + " onActivityPaused() called...");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppLogger.ErrorReporter.debug("NorvoviaApplicationBase", "application " + activity.getClass().getSimpleName() + " onActivityResumed() called...");
        NorvoviaApplicationBase.recordLaunchIntent(app, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        this.logActivitySaveState(activity, outState);

        // Save app state when Activity is being recreated by Android
        if (state.selectedKey != null) {
            // Nothing is saved when no login is selected, so on restore the login key is missing
            // and the whole restore is skipped.
            outState.putString("ReadApplication.USER_LOGIN", state.selectedKey);
            outState.putString("ReadApplication.USER_PASSWORD", state.pendingKey);
            outState.putBoolean("ReadApplication.HAS_DATA_TO_SYNC", state.hasDataToSync);

            // The route id is written only for a route with a non-null id, and restore checks for
            // this key before reloading.
            if (state.currentRoute != null && state.currentRoute.getId() != null) {
                outState.putInt("ReadApplication.CURRENT_ROUTE", state.currentRoute.getId());
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLogger.ErrorReporter.debug("NorvoviaApplicationBase", "application " + activity.getClass().getSimpleName() + " onActivityStarted() called...");
        NorvoviaApplicationBase.recordLaunchIntent(app, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLogger.ErrorReporter.debug("NorvoviaApplicationBase", "application " + activity.getClass().getSimpleName() + " onActivityStopped() called...");
    }
}
