/*
 * Holds a set of closeables and a check that must run on the main thread and throws if the set
 * still holds any entry.
 */
package hilt.viewmodel;

import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;

import app.meter2.PlayServicesClient;
import app.util.CommonUtils;

public final class CloseableRegistry {
    public final HashSet closeables = new HashSet();

    public final void assertMainThreadEmpty() {
        // Caches the main looper's thread in a shared static on first use, so later calls only
        // compare threads.
        if (PlayServicesClient.mainThread == null) {
            PlayServicesClient.mainThread = Looper.getMainLooper().getThread();
        }

        if (Thread.currentThread() != PlayServicesClient.mainThread) {
            throw new IllegalStateException("Must be called on the Main thread.");
        } else {
            Iterator iterator = this.closeables.iterator();
            if (iterator.hasNext()) {
                throw CommonUtils.castFailure(iterator);
            }
        }
    }
}
