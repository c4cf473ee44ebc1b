/*
 * Runs one telegram-collection job on a background thread. run() calls initialize(), then
 * connect(), then collectMeters(), proceeding only while the running flag is still set.
 * collectMeters() repeats passes: read a batch of telegrams, match them to pending meters,
 * broadcast each finished meter, post a progress notification, then sleep one second. Pending
 * meters and timing live on ReadTask fields, so every path that casts this to ReadTask needs the
 * instance to be a ReadTask. Whatever happens, run() ends by deactivating the SIRT, calling
 * release(), and clearing running.
 */
package sirt.handling;

import androidx.core.app.NotificationCompat;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NavUtils;

import androidx.core.content.ContextCompat;

import app.callbacks.BeepOptionChangeListener;

import app.extract.ReadoutSender;

import app.extract.SirtManager;

import app.logs.AppLogger;

import app.meter.NorvoviaUtil;

import app.meters.ExtendedMeter;

import app.meters.ReadTask;

import app.telegram.DeviceTelegram;

import app.telegram.SemiTelegram;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.exception.TelegramCollectionTaskException;
import com.norvovia.common.service.TelegramCollectionService;
import com.norvovia.common.service.usb.DiavasoUsbDeviceCommunicationException;
import com.norvovia.read.ReadResources;
import com.norvovia.read.meters.MetersActivity;
import com.norvovia.sirt.exception.SirtCommandFailedException;
import com.norvovia.sirt.exception.SirtCommunicationException;
import com.norvovia.sirt.exception.SirtException;
import com.norvovia.sirt.exception.SirtTimeoutException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract task checking connection status to Sirt device and collecting telegrams from it.
 * Supported implementations in this library is ReadTask
 */
public abstract class AbstractTelegramCollectionTask implements Runnable {

    private static final String TAG = "AbstractTelegramCollectionTask";

    /**
     * Used for beeps, local broadcasts and notification building, so it must be set before run()
     * starts.
     */
    public Context context;
    /**
     * deactivateSirt() casts this to SirtManager, so any non-null value must be one.
     */
    public ReadoutSender sirt;

    /**
     * Volatile because another thread clears it to stop the job. The collection loop reads it once
     * per pass, so a stop takes effect at the next check.
     */
    public volatile boolean running;
    public volatile boolean completed;
    /**
     * Its owner is cast to TelegramCollectionService for the permission check. When this is null,
     * no notification is ever posted.
     */
    public BeepOptionChangeListener serviceRef;


    /**
     * Release resources after the task has ended.
     */
    public abstract void release();

    /**
     * Prepares the connection before collecting.
     *
     * @throws TelegramCollectionTaskException when connection fails by some reason
     */
    public abstract void connect() throws TelegramCollectionTaskException;

    /**
     * Deactivate sirt if it is still connected
     *
     * @throws SirtCommunicationException when communication with sirt has been lost
     * @throws SirtCommandFailedException when sirt returned error on deactivation
     */
    public void deactivateSirt() throws SirtCommandFailedException, SirtCommunicationException, SirtTimeoutException {
        // Deactivates only when a link exists and reports connected, so calling this after a
        // failed connect() does nothing.
        if ((sirt != null) && ((SirtManager)sirt).connection.isConnected())
            ((SirtManager)sirt).deactivate();
    }


    /**
     * Every notification uses id 1, so each post replaces the previous one. Without the
     * POST_NOTIFICATIONS permission the call silently does nothing.
     */
    public final void postNotification( Notification notification) {
        if( serviceRef != null ) {
            TelegramCollectionService service = (TelegramCollectionService) serviceRef.owner;
            if( ContextCompat.checkSelfPermission( service, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED ) {
                Context context = service.getApplicationContext();
                NotificationManagerCompat notifyHelper = NotificationManagerCompat.from(context);
                notifyHelper.notify(1, notification);
            }
        }
    }

    /**
     * Collect telegrams from meters. This method ends when no meters are left to read,
     * the timeout has been reached, the task has been stopped or the sleep was interrupted.
     *
     * @throws TelegramCollectionTaskException when collecting from device fails by some reason
     */
    public final void collectMeters() throws TelegramCollectionTaskException {
        // Each pass reads, matches, sweeps stale wrong-key meters, flushes and notifies. The loop
        // ends when running is cleared, no meters remain, finishing is set, or the sleep is
        // interrupted.
        while (running) {
            AppLogger.instance.info(TAG, "calling collecting");
            ReadTask readTask = (ReadTask) this;
            List<ExtendedMeter> successfulMeters = new ArrayList<>();

            try {
                // Read telegrams for at most one second or until 1000 telegrams have been collected
                List<DeviceTelegram> telegrams = new ArrayList<>();
                long deadline = System.currentTimeMillis() + 1000L;
                boolean hasMore = true;
                // The size check runs before each batch, so one batch can overshoot. For example,
                // a count of 990 plus a batch of 50 gives 1040 telegrams.
                while (hasMore && telegrams.size() < 1000L && System.currentTimeMillis() < deadline) {
                    hasMore = readTask.processBatch((ArrayList<DeviceTelegram>) telegrams);
                }

                // This is the task's own map, not a copy. Removals here shrink meterBySrfAddress,
                // which the empty check after the pass relies on.
                HashMap<Long, List<ExtendedMeter>> remainingMeters = readTask.meterBySrfAddress;
                for (DeviceTelegram telegram : telegrams) {
                    List<ExtendedMeter> readouts = remainingMeters.get(telegram.getIdentifier());
                    if (readouts == null || readouts.isEmpty()) {
                        // A telegram with no direct entry is matched through the repeater map
                        // under the same identifier.
                        readouts = (List<ExtendedMeter>) readTask.meterByRepeater.get(telegram.getIdentifier());
                    }
                    if (readouts != null && !readouts.isEmpty()) {
                        // Refreshed on any match, before handleLogTelegram decides success, so
                        // even unsuccessful matches postpone the five-minute sweep below.
                        readTask.lastUpdate = System.currentTimeMillis();
                        for (ExtendedMeter readout : readouts) {
                            if (readTask.handleLogTelegram(telegram, readout)) {
                                // A wrong-key readout still beeps on its first attempt (pamIndex
                                // 1) or for a SemiTelegram; otherwise only non-wrong-key results
                                // beep.
                                if (readTask.beepOption && (readout.getReadout().getReadoutStatus() != ReadoutStatus.WRONG_KEY
                                        || readout.pamIndex == 1 || telegram instanceof SemiTelegram)) {
                                    NorvoviaUtil.playBeep(context);
                                }
                                successfulMeters.add(readout);
                                // A wrong-key meter stays pending until pamIndex reaches 3, so
                                // later telegrams can retry it. A wrong key at pamIndex 2 stays in
                                // the map; at pamIndex 3 it is removed.
                                if (readout.getReadout().getReadoutStatus() != ReadoutStatus.WRONG_KEY || readout.pamIndex >= 3) {
                                    remainingMeters.remove(Long.valueOf(telegram.getIdentifier()));
                                }
                                Intent finishedIntent = new Intent("ReadTask.READ_METER_FINISHED");
                                finishedIntent.putExtra("ReadTask.READ_METER_FINISHED_EXTRA", readout);
                                broadcastIntent(finishedIntent);
                            }
                        }
                    }
                }

                // After five minutes without a matching telegram, meters left with a wrong key are given up
                long lastMatchTime = readTask.lastUpdate;
                // Zero means nothing has matched yet, so the sweep never runs before the first
                // match. With a last match at time t, the sweep first fires after t + 300000 ms.
                if (lastMatchTime != 0L && lastMatchTime + 300000L < System.currentTimeMillis()) {
                    // Iterating over a copy of the keys lets entries be removed inside the loop
                    // without breaking iteration of the map's key view.
                    for (Long meterId : new ArrayList<>(remainingMeters.keySet())) {
                        List<ExtendedMeter> readouts = remainingMeters.get(meterId);
                        if (readouts != null && !readouts.isEmpty()) {
                            for (ExtendedMeter readout : readouts) {
                                if (readout.getReadout().getReadoutStatus() == ReadoutStatus.WRONG_KEY) {
                                    if (readTask.beepOption) {
                                        NorvoviaUtil.playBeep(context);
                                    }
                                    successfulMeters.add(readout);
                                    // Drops the whole entry on its first wrong-key readout. The
                                    // loop keeps walking the already-fetched list, so later
                                    // wrong-key readouts in it are also reported.
                                    remainingMeters.remove(meterId);
                                    Intent finishedIntent = new Intent("ReadTask.READ_METER_FINISHED");
                                    finishedIntent.putExtra("ReadTask.READ_METER_FINISHED_EXTRA", readout);
                                    broadcastIntent(finishedIntent);
                                }
                            }
                        }
                    }
                }

                // Receives every meter completed in this pass, both matched and swept.
                readTask.flushMeters((ArrayList) successfulMeters);
                long currentTime = System.currentTimeMillis();
                long endTime = readTask.deadline;
                // The deadline only counts when it is not the timeoutNever sentinel; otherwise
                // finishing stays false no matter how late it is.
                readTask.finishing = currentTime > endTime && endTime != readTask.timeoutNever;
            } catch (SirtException e) {
                // Device and USB failures become a TelegramCollectionTaskException carrying a
                // string resource id. run() turns that into an error broadcast and an error
                // notification.
                throw new TelegramCollectionTaskException(ReadResources.string.notification_content_text_sirt_disconnected, e);
            } catch (DiavasoUsbDeviceCommunicationException e) {
                throw new TelegramCollectionTaskException(ResourceIds.string.usb_communication_error, e);
            }

            if (!successfulMeters.isEmpty()) {
                readTask.broadcastUpdate(successfulMeters);
            }
            // Posted every pass, so the single shown notification is kept up to date.
            postNotification(getProgressNotification().build());

            if (readTask.meterBySrfAddress.isEmpty() || readTask.finishing) {
                AppLogger.instance.info(TAG, "collection task stopped automatically");
                break;
            }

            // Rechecked so a stop that arrives during the pass skips the one-second sleep.
            if (running) {
                AppLogger.instance.info(TAG, "collection task service is sleeping");
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    AppLogger.instance.debug(TAG, "Sleep interrupted");
                    break;
                }
            }
        }

        // Posts status 2, which auto-cancels, is not ongoing, and takes its text from the default
        // branch of getNotificationText.
        if (!completed) {
            NotificationCompat.Builder notification = buildNotification(2);
            postNotification(notification.build());
        }
    }

    /**
     * Initialize underlying objects.
     */
    public abstract void initialize();

    public abstract NotificationCompat.Builder buildErrorNotification(int errorTitle);

    /**
     * Build notification, showing device reading status (in progress, no meters to read, etc)
     *
     * @param status reading status
     * @return notification builder
     */
    public final NotificationCompat.Builder buildNotification(int status) {
        NotificationManagerCompat helper = NotificationManagerCompat.from(context);
        Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
        AudioAttributes attributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
        // Created on every build; it has a fixed id, importance 3 (default), and no sound, lights
        // or vibration.
        NotificationChannel channel = new NotificationChannel("DIAVASO_NOTIFICATION_CHANNEL", "DIAVASO notification", 3);
        channel.setDescription(null);
        channel.setGroup(null);
        channel.setShowBadge(true);
        channel.setSound(null, null);
        channel.enableLights(false);
        channel.setLightColor(0);
        channel.setVibrationPattern(null);
        channel.enableVibration(false);
        helper.createNotificationChannel(channel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "DIAVASO_NOTIFICATION_CHANNEL");
        // Statuses 1 and 3 are ongoing, so the user cannot swipe them away while work runs.
        builder.setOngoing(status == 1 || status == 3);
        builder.setSmallIcon(ResourceIds.drawable.norvovia_notification_small);
        builder.setContentTitle(context.getString(ReadResources.string.notification_content_title));
        builder.setContentText(context.getString(getNotificationText(status)));


        Intent metersIntent = new Intent(context, MetersActivity.class);
        List<Intent> parents = new ArrayList<Intent>();

        ComponentName targetActivity = new ComponentName(context, MetersActivity.class);
        Intent candidate;
        // Stays 0, so each parent found is inserted at the front. If MetersActivity's parent is A
        // and A's parent is B, the list becomes B, A, then MetersActivity.
        int insertAt = parents.size();
        // Put the parent activities of MetersActivity in front of it
        try {
            while ((candidate = NavUtils.getParentActivityIntent(context, targetActivity)) != null) {
                parents.add(insertAt, candidate);
                targetActivity = candidate.getComponent();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            throw new IllegalArgumentException(e);
        }
        parents.add(metersIntent);
        if (parents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; " +
                    "cannot getPendingIntent");
        }

        Intent[] intents = parents.toArray(new Intent[0]);
        // Only the root intent is flagged, so tapping starts a fresh task that replaces any
        // existing one.
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        PendingIntent contentIntent = PendingIntent
                .getActivities(context, 1, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);

        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(status == 2);

        if ((status == 1) || (status == 3)) {
            // Ongoing states show an indeterminate progress bar.
            builder.setProgress(100, 0, true);
        }

        return builder;
    }

    /**
     * Status 1 means in progress and 3 means preparation. Any other status checks stopped, then no
     * meters, then timeout, then finished, in that order, so a stopped task that also hit its
     * deadline reports stopped.
     */
    private int getNotificationText(int status) {
        ReadTask readTask = (ReadTask) this;
        switch (status - 1) {
            case 0:
                return ReadResources.string.notification_content_text_in_progress;
            case 2:
                return ReadResources.string.notification_content_text_preparation;
            default:
                if (readTask.stopped) {
                    return ReadResources.string.notification_content_text_stopped;
                }
                if (readTask.totalMeters == 0) {
                    return ReadResources.string.notification_content_text_no_meters;
                }
                if (readTask.finishing) {
                    return ReadResources.string.notification_content_text_reached_timeout;
                }
                return ReadResources.string.notification_content_text_finished;

        }
    }

    public abstract NotificationCompat.Builder getProgressNotification();

    /**
     * Sent through LocalBroadcastManager, so only receivers registered inside this app process get
     * it.
     */
    public final void broadcastIntent(Intent intent) {
        AppLogger.instance.info(TAG, "notification broadcast: " + intent.getAction());

        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    @Override
    public final void run() {
        // Set before initialize() so a stop request during initialize() or connect() can prevent
        // the next step.
        running = true;

        try {
            initialize();

            if (running) connect();

            if (running) collectMeters();

        } catch (TelegramCollectionTaskException e) {
            if (AppLogger.instance.verboseEnabled) {
                Log.v(TAG, e.getMessage(), e);
            }

            Intent readErrorIntent = new Intent("ReadTask.READ_ERROR");
            // The extra is the exception's string resource id, for receivers to show.
            readErrorIntent.putExtra("ReadTask.READ_ERROR", e.resourceId);

            broadcastIntent(readErrorIntent);
            postNotification(buildErrorNotification(e.resourceId).build());
        } catch (RuntimeException e) {
            AppLogger.instance.logException(e, TAG);
        } finally {
            // Deactivation failure is logged and swallowed, so release() and clearing running
            // still happen.
            try {
                deactivateSirt();
            } catch (SirtException e) {
                AppLogger.instance.error(TAG, "Unable to deactivate SIRT", e);
            }

            release();
            running = false;
        }
    }

}
