package runnable;

import android.app.Service;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.meters.ReadTask;

import com.norvovia.common.service.TelegramCollectionService;

/**
 * The collection run of TelegramCollectionService (kind 6): runs the service's collection task on
 * the service executor, and when the task has ended, clears the service's running state so that
 * the next collection can start, tells the screens that it has finished, and stops the service.
 */
public final class CollectionRunnable implements Runnable {

    public final Object owner;

    public final int kind;

    public CollectionRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        TelegramCollectionService service = (TelegramCollectionService) owner;
        ReadTask task = TelegramCollectionService.collectionTask;
        try {
            // run() catches the task's own failures and always releases the task.
            task.run();
        } finally {
            LocalBroadcastManager.getInstance(service.getApplicationContext()).unregisterReceiver(service.stopReceiver);
            TelegramCollectionService.collectionTask = null;
            TelegramCollectionService.running = false;
            // the screens that show the read (the bottom bar's toggle) hear that it has ended
            LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(new android.content.Intent("TelegramCollectionService.FINISHED"));
            // The task's last notification (finished, stopped or error) uses the foreground
            // notification's id, so it is detached rather than removed.
            service.stopForeground(Service.STOP_FOREGROUND_DETACH);
            service.stopSelf();
        }
    }
}
