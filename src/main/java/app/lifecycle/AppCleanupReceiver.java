/*
 * On the first broadcast it receives, calls onCleanup on every app in FirebaseApp.INSTANCES and
 * then unregisters itself from the stored context, so later broadcasts do not reach it.
 */
package app.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Receiver that runs the cleanup of every app once and then unregisters itself.
 */
public final class AppCleanupReceiver extends BroadcastReceiver {
    public static final AtomicReference<AppCleanupReceiver> instanceRef = new AtomicReference();
    public final Context appContext;

    public AppCleanupReceiver(Context ctx) {
        this.appContext = ctx;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Holding INSTANCES_LOCK keeps other threads from changing the map during the walk over
        // its values.
        synchronized (FirebaseApp.INSTANCES_LOCK) {
            Iterator iterator = FirebaseApp.INSTANCES.values().iterator();

            while (iterator.hasNext()) {
                FirebaseApp app = (FirebaseApp) iterator.next();
                app.onCleanup();
            }
        }

        this.appContext.unregisterReceiver(this);
    }
}
