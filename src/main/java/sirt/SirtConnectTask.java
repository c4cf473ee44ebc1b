/*
 * Connects SIRT readers on a worker thread. run goes ahead only when no other device connection is
 * in progress, marks SIRT as the connecting device, and connects the primary and/or secondary slot
 * according to arg. connectSirt does the work for one slot: resolve and check the address, ask the
 * application's sirtReceiver, open the session, honour a cancel that came in during the open, and
 * record version crash keys. The state they share is AppStateStorage's live data (connecting
 * device and slot number) and the receiver's cancel flag, which run clears first; the outcome goes
 * out as local broadcasts.
 */
package sirt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.SirtApplication;
import app.extract.ReadoutSender;
import app.extract.SirtManager;
import app.bluetooth.LocalizedMessages;
import app.logs.AppLogger;
import app.meter.AppSettings;
import app.meter.InterfaceType;
import app.meter.SirtHelper;
import app.shell.AppComponent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvovia.common.ResourceIds;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.model.appState.AppStateStorage;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.sirt.exception.SirtException;

import java.util.HashMap;
import java.util.Map;

import sirt.handling.BaseSirtReceiver;

/**
 * The SIRT connect task (the app's own branch of TaskRunner, kind 4): connects the primary and/or
 * secondary SIRT slot on a worker thread and broadcasts the outcome.
 */
public final class SirtConnectTask implements Runnable {

    /**
     * The application context taken in the constructor; run and verifyDeviceTypes cast it back to
     * Context.
     */
    public final Object payload;

    /**
     * Which slots to connect: 0 both, 1 the primary, 2 the secondary; run also checks this slot
     * for the connected broadcast.
     */
    public final int arg;

    public SirtConnectTask(Context context, int direction) {
        this.payload = context.getApplicationContext();
        this.arg = direction;
    }

    public static void connectSirt(Context context, ReadoutSender sirt, String sirtName, String sirtAddress) {
        // A slot that is already connected returns at once, with no broadcast.
        if (((SirtManager) sirt).connection.isConnected()) {
            return;
        }

        String address = SirtHelper.resolveSirtAddress(context, sirtName, sirtAddress);

        // The callers have already checked the address, so for them this check repeats theirs; a
        // direct caller with a bad address gets sirt_not_selected.
        if (!SirtHelper.isValidSirtAddress(context, address)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("norvovia:SirtConnectTask:sirt_not_selected"));
            return;
        }

        BaseSirtReceiver sirtReceiver = ((BaseReadApplication) ((SirtApplication) ((Application) context.getApplicationContext()))).sirtReceiver;
        // A refused query or a cancel already set ends the attempt without any broadcast.
        if (!sirtReceiver.queryConnection(sirtName) || sirtReceiver.getConnectionCancelled()) {
            return;
        }

        try {
            AppLogger.ErrorReporter.debug("SirtConnectTask", "connecting to sirt");
            LocalizedMessages sessionInfo = new LocalizedMessages(sirtName, address);
            boolean commLogEnabled = AppSettings.getBoolean2(ResourceIds.string.key_comm_log_switch, true);
            ((SirtManager) sirt).open(sessionInfo, commLogEnabled);
            // A cancel that arrives while open is running closes the new connection instead of
            // keeping it.
            if (sirtReceiver.getConnectionCancelled()) {
                ((SirtManager) sirt).close();
                return;
            }

            AppLogger.ErrorReporter.info("SirtConnectTask", "SIRT connected");
            // The two four-byte register reads run only when crash reporting is on, so they cost
            // nothing on the link otherwise.
            if (AppLogger.ErrorReporter.reportingEnabled) {
                HashMap<String, String> customKeys = new HashMap<>();
                customKeys.put("sirt_freq", SirtHelper.getSirtTypeName(
                        SirtHelper.getSingleSirt(context)
                ));
                customKeys.put("sirt_hw", SirtManager.formatVersionString(((SirtManager) sirt)
                        .readRegister(285218836, 4)));
                customKeys.put("sirt_fw", SirtManager.formatVersionString(((SirtManager) sirt)
                        .readRegister(302013444, 4)));

                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                for (Map.Entry<String, String> entry : customKeys.entrySet()) {
                    crashlytics.setCustomKey(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            // Failures of open or of the register reads are logged and swallowed, so run goes on
            // to the other slot and to the outcome check.
            AppLogger.ErrorReporter.error("SirtConnectTask", "Exception occurred while connecting to SIRT.", e);
        }
    }

    public static void connectSirtPrimary(Context context) {
        String sirtName = AppSettings.getSirtName();
        String sirtAddress = AppSettings.getString2(ResourceIds.string.key_sirt, "");
        String address = SirtHelper.resolveSirtAddress(context, sirtName, sirtAddress);
        if (SirtHelper.isValidSirtAddress(context, address)) {
            SirtManager primarySirt = ((BaseReadApplication) ((SirtApplication) ((Application) context.getApplicationContext()))).primarySirt;
            // The slot number is posted before connecting, and run's finally resets it to 0;
            // postValue delivers to observers later, on the main thread.
            AppStateStorage.getConnectingToSirtNumber().postValue(Integer.valueOf(1));
            connectSirt(context, primarySirt, sirtName, address);
        }
    }

    public static void connectSirtSecondary(Context context) {
        // Without an AppComponent application the secondary slot is never tried.
        if (context.getApplicationContext() instanceof AppComponent) {
            String sirtName = AppSettings.getSirt2Name();
            String sirtAddress = AppSettings.getString2(ResourceIds.string.key_sirt2, "");
            String address = SirtHelper.resolveSirtAddress(context, sirtName, sirtAddress);
            if (SirtHelper.isValidSirtAddress(context, address)) {
                SirtManager secondarySirt = ((BaseReadApplication) ((AppComponent) ((Application) context.getApplicationContext()))).secondarySirt;
                AppStateStorage.getConnectingToSirtNumber().postValue(Integer.valueOf(2));
                connectSirt(context, secondarySirt, sirtName, address);
            }
        }
    }

    public void verifyDeviceTypes() {
        Context context = (Context) payload;
        if (!(context.getApplicationContext() instanceof AppComponent)) {
            return;
        }
        // The comparison needs both slots; with one connected slot nothing is closed.
        if (SirtHelper.isSirtConnectedAt(context, 1) && SirtHelper.isSirtConnectedAt(context, 2)) {
            DeviceType firstType;
            try {
                firstType =
                        DeviceType.getDeviceTypeFromSirtTypeInfoByte(
                                ((SirtManager) SirtHelper.getSirtByNumber(context, 1)).readDeviceTypeByte());
            } catch (Exception e) {
                // A failed read counts as UNKNOWN, and two UNKNOWN types compare equal, so the
                // second slot is then closed as well.
                firstType = DeviceType.UNKNOWN;
            }
            DeviceType secondaryType;
            try {
                secondaryType =
                        DeviceType.getDeviceTypeFromSirtTypeInfoByte(
                                ((SirtManager) SirtHelper.getSirtByNumber(context, 2)).readDeviceTypeByte());
            } catch (Exception e) {
                secondaryType = DeviceType.UNKNOWN;
            }
            // the same kind of device on both slots: drop the second connection
            if (firstType.equals(secondaryType)) {
                ((SirtManager) SirtHelper.getSirtByNumber(context, 2)).close();
            }
        }
    }

    @Override
    public void run() {
        int direction = arg;
        Context context = (Context) payload;
        MutableLiveData<InterfaceType> cCT = AppStateStorage.getConnectingToDevice();
        // A null value or NONE means no connection is in progress; otherwise run does nothing and
        // sends no broadcast.
        if (cCT.getValue() == null || ((InterfaceType) cCT.getValue()).equals(InterfaceType.NONE)) {
            try {
                ((BaseReadApplication) ((SirtApplication) ((Application) context
                        .getApplicationContext())))
                        .sirtReceiver.setConnectionCancelled(false);
                cCT.postValue(InterfaceType.SIRT);
                // For example, direction 2 skips this block and tries only the secondary slot, and
                // only if it is not connected yet.
                if ((direction == 0 || direction == 1) && !SirtHelper.isSirtConnectedAt(context, 1)) {
                    connectSirtPrimary(context);
                }
                if ((direction == 0 || direction == 2) && !SirtHelper.isSirtConnectedAt(context, 2)) {
                    connectSirtSecondary(context);
                }
                verifyDeviceTypes();
            } catch (Exception e) {
                // a SirtException only ends the attempt; the outcome is reported below
                if (!(e instanceof SirtException)) {
                    // Other exceptions propagate, but only after the finally block has reset the
                    // state and sent its broadcast.
                    throw e;
                }
            } finally {
                // The reset runs on every path, so the next run is not blocked by a stale SIRT
                // value.
                cCT.postValue(InterfaceType.NONE);
                AppStateStorage.getConnectingToSirtNumber().postValue(Integer.valueOf(0));
                // With direction 1 and only slot 2 connected, neither test holds, so no connected
                // broadcast is sent. With direction 0, either connected slot is enough.
                if (SirtHelper.isSirtConnectedAt(context, direction) || (direction == 0 && (SirtHelper.isSirtConnectedAt(context, 1) || SirtHelper.isSirtConnectedAt(context, 2)))) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SirtApi.sirt_connected"));
                } else if (!SirtHelper.hasSirtAddress(context, 1) && !SirtHelper.hasSirtAddress(context, 2)) {
                    // sirt_not_selected is sent only when neither slot has an address. A failed
                    // connect with an address set sends no broadcast at all.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("norvovia:SirtConnectTask:sirt_not_selected"));
                }
            }
        }
    }
}
