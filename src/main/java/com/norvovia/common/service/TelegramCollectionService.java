/*
 * Runs one ReadTask as a foreground service. startCollection stores the task in the static
 * collectionTask field and starts the service. onStartCommand then reads that field to build the
 * notification with a stop action, registers stopReceiver for the local stop broadcast and
 * announces the start. It then submits a CollectionRunnable to a single-thread executor. The
 * static running flag refuses a second start, and stopCollection sends the local broadcast that
 * stopReceiver is registered for.
 */
package com.norvovia.common.service;


import androidx.core.app.NotificationCompat;

import runnable.CollectionRunnable;

import app.logs.AppLogger;

import app.callbacks.BeepOptionChangeListener;

import sirt.handling.CollectionBroadcastReceiver;

import app.meters.ReadTask;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.read.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Service for handling the Telegram collections */
public class TelegramCollectionService extends Service {
    /**
     * Hands the task from startCollection to the platform-created service instance, because the
     * start Intent carries no extras. If it is null when onStartCommand runs, the resulting
     * exception is caught there, logged, and the service stops itself.
     */
    public static ReadTask collectionTask;

    /**
     * Set in onStartCommand and cleared only when setup fails there. It is volatile so that a
     * thread calling startCollection reads the latest value.
     */
    public static volatile boolean running = false;

    /**
     * Has one core thread, one maximum thread and an unbounded queue, so submitted runnables run
     * strictly one after another.
     */
    public final ThreadPoolExecutor executor;
    public final CollectionBroadcastReceiver stopReceiver;

    /**
     * Returns without doing anything while running is true. A leftover collectionTask is only
     * reported and is then overwritten by the new task.
     */
    public static void startCollection(Context context, ReadTask task) {
        // Double startup of the service when one is already running.
        if (running) {
            AppLogger.ErrorReporter.warn("TelegramCollectionService",
                    "Task should not be running before previous run finished",
                    new NorvoviaRuntimeException("Task should not be running before previous run finished")
            );
            return;
        }

        // Service was canceled but the clean-up was not finished when a new job started
        if (collectionTask != null) {
            AppLogger.ErrorReporter.error(
                    new NorvoviaRuntimeException("Task should be null here, service is starting before previous run finished"),
                    "TelegramCollectionService");
        }

        AppLogger.ErrorReporter.info("TelegramCollectionService", "START TelegramCollectionService with " + task.getClass().getSimpleName());
        collectionTask = task;
        // startForegroundService obliges the service to call startForeground promptly, which
        // onStartCommand does before any other setup.
        context.startForegroundService(new Intent(context, TelegramCollectionService.class));

    }
    /**
     * Uses the application context so the broadcast reaches the receiver registered on the
     * application context in onStartCommand. Before that registration, nothing in this class
     * receives it.
     */
    public static void stopCollection(Context context) {
        AppLogger.ErrorReporter.info("TelegramCollectionService", "STOP COLLECTING");
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("TelegramCollectionService.STOP"));
    }

    public TelegramCollectionService() {
        BlockingQueue<Runnable> r = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, r);
        stopReceiver = new CollectionBroadcastReceiver(0);
    }


    /**
     * Use this as a marker to start the Service for real and not as an information on the clients status
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand( intent, flags, startId );
        // Set before the notification is built, so a startCollection call that arrives during
        // setup is already refused.
        running = true;

        try {
            // Build the foreground notification with a stop action
            NotificationCompat.Builder builder = collectionTask.buildNotification(3);
            int stopIcon = R.drawable.read_all_notification_stop;
            String stopTitle = collectionTask.context.getString(R.string.notification_action_stop);
            Intent stopIntent = new Intent("ReadTask.READ_STOP");
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(
                    collectionTask.context.getApplicationContext(), 1, stopIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(stopIcon, stopTitle, stopPendingIntent);
            // Promotes the service to the foreground with notification id 1, as
            // startForegroundService requires.
            startForeground(1, builder.build());
            AppLogger.ErrorReporter.info("TelegramCollectionService", "Service started.");

            LocalBroadcastManager.getInstance(this.getApplicationContext())
                    .registerReceiver(stopReceiver,
                            new IntentFilter( "TelegramCollectionService.STOP" )
                    );
            // Sent only after stopReceiver is registered, so a listener that reacts to STARTED by
            // calling stopCollection is heard.
            LocalBroadcastManager.getInstance(this.getApplicationContext())
                    .sendBroadcast(new Intent( "TelegramCollectionService.STARTED" ));

            collectionTask.serviceRef = new BeepOptionChangeListener(this, 14);

            AppLogger.ErrorReporter.info("TelegramCollectionService", "Starting task.");

            executor.submit(new CollectionRunnable(this,6));
        } catch (Exception e) {
            // Any setup failure is logged, the run is marked inactive and the service is stopped.
            AppLogger.ErrorReporter.error(new RuntimeException(e), "TelegramCollectionService");
            running = false;
            stopSelf();
        }
        // START_NOT_STICKY keeps the platform from recreating the service after its process is
        // killed. A new process would have a null collectionTask.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is removed, the service stops and the current task is flagged as
        // stopped and completed. A "collection canceled" notification is then posted in its place.
        stopSelf();

        // Reads the static field once, so the null check and the later calls use the same object.
        ReadTask task = collectionTask;
        if (task != null) {
            task.running = false;
            task.stopped = true;
            task.completed = true;

            int errorMessageId = com.norvovia.common.R.string.collection_canceled;

            NotificationCompat.Builder builder =
                    task.buildNotification(2);

            builder.setContentText(task.context.getString(errorMessageId));
            task.postNotification(builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets an already submitted runnable finish but accepts no new ones; it does not
        // interrupt the running thread.
        executor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is only started.
        return null;
    }
}
