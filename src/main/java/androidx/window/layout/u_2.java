package androidx.window.layout;

import android.app.Activity;

import concurrent.CallbackExecutor;

/**
 * Holds an activity together with its callback and the last layout info.
 */
public final class u_2 {
    public final Activity a;
    public final z_2 b;
    /**
     * Starts null; no layout info is held when the holder is created.
     */
    public WindowLayoutInfo c;

    public u_2(Activity activity, CallbackExecutor executor, z_2 callback) {
        this.a = activity;
        this.b = callback;
    }
}
