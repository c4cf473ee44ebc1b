/*
 * Declares one operation that takes a layout listener and one that takes an activity, executor and
 * callback.
 */
package androidx.window.layout;

import android.app.Activity;

import concurrent.CallbackExecutor;

import listeners.LayoutListener;

public interface w_2 {

    void a(LayoutListener listener);

    void b(Activity activity, CallbackExecutor executor, z_2 callback);
}
