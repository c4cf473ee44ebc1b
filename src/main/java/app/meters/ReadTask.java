/*
 * Base for read-all tasks that collect telegrams for the meters of the current route. The
 * constructor snapshots either every filtered meter or one given meter and reads the timeout
 * settings. initialize registers the stop receiver, connect posts the start notification and
 * queues each meter that has an SRF address, and release unregisters it, resets unfinished
 * readouts and broadcasts READ_FINISHED with the progress. Queued meters are indexed by SRF
 * address and by repeater address so hasMeter can match incoming addresses, while subclasses
 * decide which meters to queue and how telegrams are handled.
 */
package app.meters;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import app.extract.ReadoutSender;
import app.filter.FilterManager;
import app.logs.AppLogger;
import app.meter.AppSettings;
import app.meter.NorvoviaUtil;
import app.meter.read.MeterReadHelper;
import app.meter2.WMbusDecryptor;
import app.receivers.ReadStopReceiver;
import app.shell.AppComponent;
import app.telegram.DeviceTelegram;
import app.telegram.Telegram;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.exception.TelegramCollectionTaskException;
import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.EncryptionKeys;
import com.norvovia.common.model.Repeater;
import com.norvovia.common.model.Route;
import com.norvovia.common.service.usb.DiavasoUsbDeviceCommunicationException;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.R;
import com.norvovia.read.db.MeterDatabase;
import com.norvovia.sirt.exception.InvalidLogTelegramException;
import com.norvovia.sirt.exception.SirtCommunicationException;
import sirt.handling.AbstractTelegramCollectionTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.joda.time.LocalDateTime;

public abstract class ReadTask extends AbstractTelegramCollectionTask {
    /**
     * Maps an SRF address to the queued meters with that address; every progress figure counts the
     * keys still present as unread, as totalMeters minus the key count.
     */
    public final HashMap meterBySrfAddress;
    /**
     * Maps a repeater address to the queued meters behind that repeater.
     */
    public final HashMap meterByRepeater;
    /**
     * Meters accepted by shouldQueue and not yet saved by flushMeters; finishRead resets the ones
     * still here.
     */
    public final ArrayList pendingMeters;
    public boolean beepOption;
    /**
     * Absolute end time in epoch milliseconds, or timeoutNever itself when the user chose no
     * timeout.
     */
    public long deadline;
    public boolean finishing;
    public long lastUpdate;
    public boolean started;
    public boolean stopped;
    /**
     * Unmodifiable snapshot taken in the constructor; later changes to the filter do not reach it.
     */
    public final List meters;
    public final Long readingDate;
    public final int routeId;
    /**
     * Set once from pendingMeters.size() after connect has queued the meters; 0 before that.
     */
    public int totalMeters;
    public final MeterDatabase database;
    public final ReadStopReceiver stopReceiver;
    /**
     * Sentinel parsed from a string resource and compared against the timeout setting in
     * milliseconds.
     */
    public final int timeoutNever;

    public abstract boolean handleLogTelegram(DeviceTelegram telegram, ExtendedMeter meter) throws InvalidLogTelegramException, SirtCommunicationException;

    public abstract boolean processBatch(ArrayList<DeviceTelegram> telegrams) throws DiavasoUsbDeviceCommunicationException, SirtCommunicationException;

    public abstract boolean shouldQueue(ExtendedMeter meter);

    public ReadTask(Context context, ReadoutSender sirt, ExtendedMeter filterMeter, boolean sendControl) {
        Context appContext = this.context = context.getApplicationContext();
        this.sirt = sirt;
        this.running = true;
        this.meterBySrfAddress = new HashMap<>();
        this.meterByRepeater = new HashMap<>();
        this.pendingMeters = new ArrayList<>();
        this.totalMeters = 0;
        this.stopReceiver = new ReadStopReceiver(this);
        FilterManager filterManager = FilterManager.instance;
        BaseReadApplication app = (BaseReadApplication) ((AppComponent) context.getApplicationContext());
        database = app.database;
        // Integer.parseInt throws NumberFormatException if the resource is not a plain integer.
        timeoutNever = Integer.parseInt(appContext.getString(R.string.read_all_timeout_value_never));
        List meterList;
        // A null filterMeter reads every filtered meter; otherwise the list holds only that one
        // meter.
        if (filterMeter == null) {
            // Snapshot of all filtered meters, taken under the manager's lock.
            synchronized (filterManager.sortedItems) {
                Collection all = filterManager.sortedItems;
                ArrayList copy = new ArrayList<>(all.size());
                for (Object meter : all) {
                    // A null item throws NullPointerException and aborts construction.
                    Objects.requireNonNull(meter);
                    copy.add(meter);
                }
                meterList = Collections.unmodifiableList(copy);
            }
        } else {
            meterList = Collections.singletonList(filterMeter);
        }
        meters = meterList;
        // The app must have a current route; its id and reading date stay fixed for the task's
        // lifetime.
        Route route = app.currentRoute;
        this.routeId = route.getId();
        this.readingDate = route.getReadingDate();
        loadTimeoutSettings();
        // onStarted runs inside this constructor, before any subclass field initialisers, so an
        // override must not rely on subclass fields.
        if (sendControl) onStarted();
    }

    public static ReadTask create(Context context, ExtendedMeter meter, boolean activate) {
        // Ordinal 1 gives a SirtReadTask, ordinal 2 gives a WMbusUsbTelegramCollector with no
        // sender, and any other value logs a warning and returns null, so callers must handle
        // null.
        int ordinal = NorvoviaUtil.getConnectionType(context).ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                AppLogger.ErrorReporter.warn("ReadTask", "No collect device is currently connected.");
                return null;
            }
            return new WMbusUsbTelegramCollector(context, null, meter, activate);
        }
        return new SirtReadTask(context, meter, activate);
    }

    /**
     * The SRF index is checked first; the repeater index is consulted only when the address has no
     * non-empty SRF entry, so a repeater's address matches even when no meter uses it as its own.
     */
    public final boolean hasMeter(long address) {
        List list = (List) meterBySrfAddress.get(address);
        if (list == null || list.isEmpty()) {
            list = (List) meterByRepeater.get(address);
        }
        return list != null && !list.isEmpty();
    }

    /** Hook for subclasses; does nothing by default. */
    public void onStarted() {
    }

    @Override
    public void initialize() {
        // Registers the same stopReceiver twice: with the context (flag 4 is
        // ContextCompat.RECEIVER_NOT_EXPORTED) for the notification's PendingIntent, and with
        // LocalBroadcastManager for senders inside the app; release undoes both.
        ContextCompat.registerReceiver(
                context,
                stopReceiver,
                new IntentFilter("ReadTask.READ_STOP"),
                4);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(stopReceiver, new IntentFilter("ReadTask.READ_STOP"));
    }

    @Override
    public void connect() throws TelegramCollectionTaskException {
        NotificationCompat.Builder startBuilder = buildNotification(3);
        int stopIcon = R.drawable.read_all_notification_stop;
        String stopTitle = context.getString(R.string.notification_action_stop);
        Intent stopIntent = new Intent("ReadTask.READ_STOP");
        // Request code 1 and FLAG_UPDATE_CURRENT are shared with getProgressNotification, so both
        // notifications use one stop PendingIntent.
        PendingIntent stopBroadcast = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                1,
                stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        startBuilder.addAction(stopIcon, stopTitle, stopBroadcast);
        postNotification(startBuilder.build());
        // Every queued meter gets the end of the reading day as its limit: the reading date (epoch
        // 0 if absent) moved to 23:59:59.999 local time, so a date at 08:30 on some day becomes
        // 23:59:59.999 that same day.
        long dayStartDeadlineMs = (readingDate != null ? readingDate.longValue() : 0L);
        dayStartDeadlineMs = (new LocalDateTime(dayStartDeadlineMs))
                .withTime(23, 59, 59, 999)
                .toDate().getTime();
        for (ExtendedMeter meter : (List<ExtendedMeter>) meters) {
            // Meters without an SRF address are never queued, so they count in neither totalMeters
            // nor the progress.
            if (meter.getSrfAddress() == null) continue;
            queueMeter(meter, dayStartDeadlineMs);
        }
        // Must follow the loop, so the first progress notification shows totalMeters minus the
        // remaining SRF keys against the queued count.
        updateProgressCount();
        postNotification(getProgressNotification().build());
    }

    @Override
    public void release() {
        // Undoes both registrations from initialize; Context.unregisterReceiver throws
        // IllegalArgumentException if initialize did not run first.
        context.unregisterReceiver(stopReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(stopReceiver);
        // Readouts are reset before the update broadcast, so listeners reload meters with their
        // final statuses; the site ids of every snapshot meter are sent, not only those of the
        // meters that were read.
        finishRead();
        broadcastUpdate(meters);
        // Progress is totalMeters minus the SRF keys still indexed: 10 queued meters with 3 keys
        // left report 7 of 10, which BottomBarFragment's receiver turns into the summary toast.
        broadcastIntent(
                new Intent("ReadTask.READ_FINISHED")
                        .putExtra("ReadTask.CURRENT_PROGRESS", totalMeters - meterBySrfAddress.size())
                        .putExtra("ReadTask.MAX_PROGRESS", totalMeters));
        postNotification(
                buildNotification(2)
                        .build());
    }

    @Override
    public final NotificationCompat.Builder getProgressNotification() {
        NotificationCompat.Builder builder = buildNotification(1);
        int stopIcon = R.drawable.read_all_notification_stop;
        String stopTitle = context.getString(R.string.notification_action_stop);
        Intent stopIntent = new Intent("ReadTask.READ_STOP");
        PendingIntent stopBroadcast = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                1,
                stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(stopIcon, stopTitle, stopBroadcast);
        // Same progress formula as in release.
        builder.setContentText(
                context.getString(
                        R.string.notification_content_info,
                        totalMeters - meterBySrfAddress.size(),
                        totalMeters));
        return builder;
    }

    @Override
    public final NotificationCompat.Builder buildErrorNotification(int id) {
        // id is a string resource used as the title; the text keeps the progress reached so far.
        NotificationCompat.Builder builder = buildNotification(2);
        builder.setContentTitle(context.getString(id));
        builder.setContentText(
                context.getString(
                        R.string.notification_content_info,
                        totalMeters - meterBySrfAddress.size(),
                        totalMeters));
        return builder;
    }

    /**
     * The setting holds minutes as a string. For example, "5" gives 300000 ms, so deadline becomes
     * now plus five minutes; a value whose milliseconds equal timeoutNever stores the sentinel
     * itself instead of a time.
     */
    public void loadTimeoutSettings() {
        int userMinutes = Integer.parseInt(
                AppSettings.getString2(
                        R.string.key_read_all_timeout,
                        AppSettings.getResourceString(R.string.pref_default_read_all_timeout)));
        int userMs = userMinutes * 60000;
        if (userMs == timeoutNever)
            deadline = timeoutNever;
        else
            deadline = System.currentTimeMillis() + Integer.parseInt(
                    AppSettings.getString2(
                            R.string.key_read_all_timeout,
                            AppSettings.getResourceString(R.string.pref_default_read_all_timeout)))
                    * 60000;
        // Beep stays off when the setting is missing.
        beepOption = AppSettings.getBoolean2(R.string.key_beep_option_switch, false);
    }

    /**
     * elapsed and active are set on every meter passed in, even one that shouldQueue then rejects;
     * only accepted meters become pending and indexed.
     */
    public void queueMeter(ExtendedMeter meter, long timeout) {
        meter.elapsed = timeout;
        meter.active = true;
        if (shouldQueue(meter)) {
            pendingMeters.add(meter);
            indexMeter(meter);
        }
    }

    public void updateProgressCount() {
        totalMeters = pendingMeters.size();
    }

    /**
     * A meter behind a repeater is indexed under both addresses, and meters that share an address
     * share one list, so a key's list can hold several meters.
     */
    public final void indexMeter(ExtendedMeter meter) {
        Long srfAddress = meter.getSrfAddress();
        Repeater repeater = meter.getRepeater();
        if (repeater != null) {
            if (meterByRepeater.containsKey(repeater.getAddress())) {
                ((List) meterByRepeater.get(repeater.getAddress())).add(meter);
            } else {
                ArrayList repeaterPool = new ArrayList<>();
                repeaterPool.add(meter);
                meterByRepeater.put(repeater.getAddress(), repeaterPool);
            }
        }
        if (meterBySrfAddress.containsKey(srfAddress)) {
            ((List) meterBySrfAddress.get(srfAddress)).add(meter);
            return;
        }
        ArrayList srfPool = new ArrayList<>();
        srfPool.add(meter);
        meterBySrfAddress.put(srfAddress, srfPool);
    }

    /**
     * Empty input is a no-op. Otherwise the meters are saved as one batch for this route and then
     * dropped from pendingMeters, so finishRead no longer resets them; the SRF and repeater
     * indexes are not changed here.
     */
    public void flushMeters(ArrayList meters) throws SirtCommunicationException {
        if (!meters.isEmpty()) {
            ArrayList meterCopies = new ArrayList(meters.size());
            for (ExtendedMeter m : ((ArrayList<ExtendedMeter>)meters)) meterCopies.add(m);
            database.saveReadouts(routeId, meterCopies, true);
            pendingMeters.removeAll(meters);
        }
    }

    /**
     * Readouts still in progress take the status their payload gives, or NOT_READ with PAM results
     * cleared when there is no payload. inProgress is cleared on every meter.
     */
    public static void resetInProgress(ArrayList meterList) {
        for (ExtendedMeter meter : ((ArrayList<ExtendedMeter>)meterList)) {
            if (meter.getReadout().isInProgress()) {
                meter.inProgress = false;
                if (meter.getReadout().getPayload() != null) {
                    MeterReadHelper.setReadoutStatusFromPayload(meter.getReadout());
                } else {
                    meter.getReadout().setReadoutStatus(ReadoutStatus.NOT_READ);
                    meter.getReadout().getPamResults().clear();
                }
            }
            // Cleared for every meter, including those whose readout was not in progress.
            meter.inProgress = false;
        }
    }

    public void finishRead() {
        // Database rows are reset first, then the in-memory meters still pending, so unsaved
        // meters do not stay marked as in progress.
        database.resetInProgressReadouts();
        resetInProgress(pendingMeters);
    }

    public final void broadcastUpdate(List meters) {
        Intent intent = new Intent("ReadTask.READ_UPDATE");
        ArrayList<String> siteIds = new ArrayList<>();
        // A null list still sends the extra, as an empty list.
        if (meters != null) {
            for (ExtendedMeter meter : ((List<ExtendedMeter>)meters)) {
                siteIds.add(meter.getSiteId());
            }
        }
        intent.putStringArrayListExtra("ReadTask.READ_UPDATE_EXTRA", siteIds);
        broadcastIntent(intent);
    }

    /**
     * Tries the meter's key set first; when that decrypts and the meter has a new key, the
     * telegram is decrypted again with only the new key, and that result replaces the first. When
     * the final result is a Telegram, its key becomes the meter's encryptionKey.
     */
    public static DeviceTelegram decryptWithKeys(DeviceTelegram telegram, ExtendedMeter meter) {
        DeviceTelegram decrypted = (DeviceTelegram) WMbusDecryptor.decryptTelegram(telegram, meter.getEncryptionKeys());
        if (decrypted != null && decrypted.decrypted && meter.hasNewEncryptionKey()) {
            EncryptionKey newKey = meter.getNewSrfKey();
            decrypted = (DeviceTelegram) WMbusDecryptor.decryptTelegram(telegram, new EncryptionKeys(newKey));
        }
        if (decrypted instanceof Telegram) {
            meter.encryptionKey = ((Telegram)decrypted).key;
        }
        return decrypted;
    }
}
