/*
 * Runnable whose run does one job chosen by kind, reading payload and arg differently per job:
 * notify a status callback, refresh, set a view index, connect SIRT readers, report init results,
 * or drive a request-processing loop. The connect job (kind 4) runs connectSirtPrimary, then
 * connectSirtSecondary, then verifyDeviceTypes. Meanwhile, AppStateStorage values mark the attempt
 * as in progress and name the slot being opened. connectSirt logs exceptions from opening instead
 * of rethrowing them, so the job judges success afterwards by asking SirtHelper which slots are
 * connected.
 */
package sirt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.P_2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.crash.CrashCore;
import app.device.RequestProcessor;
import app.device.RequestSlot;
import app.extract.ReadoutSender;
import app.extract.SirtManager;
import app.holder.CallbackHolder;
import app.core.SirtApplication;
import app.init.InitCallback;
import app.kotlin.LocalizedMessages;
import app.listener.CrashlyticsComponent;
import app.logs.AppLogger;
import app.meter.AppSettings;
import app.meter.InterfaceType;
import app.meter.SirtHelper;
import app.meter2.Checks;
import app.refresh.Refreshable;
import app.shell.AppComponent;
import app.status.StatusCallback;
import app.task.CoreTask;
import app.ui.IndexedView;

import com.google.android.material.datepicker.l_2;
import com.norvovia.common.ResourceIds;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.model.appState.AppStateStorage;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.sirt.exception.SirtException;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sirt.handling.BaseSirtReceiver;

public final class TaskRunner implements Runnable {

    public final int kind;

    /**
     * Per-kind target that run casts to the type its branch expects.
     */
    public Object payload;

    /**
     * Per-kind integer: status code, refresh flag, index, direction, start type or slot count.
     */
    public int arg;

    /**
     * Kind 6 falls to run's default branch, so payload must be set to a RequestProcessor and arg
     * to its slot count before running.
     */
    public TaskRunner() {
        this.kind = 6;
    }

    public TaskRunner(int arg, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.arg = arg;
    }

    /**
     * Direction 0 connects both slots, 1 only the primary and 2 only the secondary; the
     * application context is kept, not the given one.
     */
    public TaskRunner(Context context, int direction) {
        this.kind = 4;
        this.payload = context.getApplicationContext();
        this.arg = direction;
    }

    public TaskRunner(List initCallbacks, int startType, Throwable initException) {
        this.kind = 5;
        Checks.checkNotNull(initCallbacks, "initCallbacks cannot be null");
        // Copied, so later changes to the caller's list don't affect who is notified.
        this.payload = new ArrayList(initCallbacks);
        // A startType of 1 makes run call onInitialized on each callback; any other value calls
        // onInitFailed.
        this.arg = startType;
    }

    public TaskRunner(Refreshable r) {
        this.kind = 1;
        this.payload = r;
        // arg 1 is non-zero, so tasks built here always refresh when run.
        this.arg = 1;
    }

    /**
     * Connects one reader unless it is already connected. It resolves and validates the address,
     * asks the receiver whether to proceed, opens, then closes again if a cancel arrived during
     * open.
     */
    public static void connectSirt(Context context, ReadoutSender sirt, String sirtName, String sirtAddress) {
        if (((SirtManager) sirt).connection.isConnected()) {
            return;
        }

        String address = SirtHelper.resolveSirtAddress(context, sirtName, sirtAddress);

        if (!SirtHelper.isValidSirtAddress(context, address)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("norvovia:SirtConnectTask:sirt_not_selected"));
            return;
        }

        // The application must be a BaseReadApplication; this cast sits outside the try, so a
        // mismatch reaches the caller.
        BaseSirtReceiver sirtReceiver = ((BaseReadApplication) ((SirtApplication) ((Application) context.getApplicationContext()))).sirtReceiver;
        // A refused query or an earlier cancel ends the attempt without a broadcast.
        if (!sirtReceiver.queryConnection(sirtName) || sirtReceiver.connectionCancelled) {
            return;
        }

        try {
            AppLogger.ErrorReporter.debug("SirtConnectTask", "connecting to sirt");
            LocalizedMessages sessionInfo = new LocalizedMessages(sirtName, address);
            boolean commLogEnabled = AppSettings.getBoolean2(ResourceIds.string.key_comm_log_switch, true);
            ((SirtManager) sirt).open(sessionInfo, commLogEnabled);
            // Rechecking the flag catches a cancel set during open.
            if (sirtReceiver.connectionCancelled) {
                ((SirtManager) sirt).close();
                return;
            }

            AppLogger.ErrorReporter.info("SirtConnectTask", "SIRT connected");
            if (AppLogger.ErrorReporter.reportingEnabled) {
                HashMap customKeys = new HashMap<>();
                customKeys.put("sirt_freq", SirtHelper.getSirtTypeName(
                        SirtHelper.getSingleSirt(context)
                ));
                customKeys.put("sirt_hw", SirtManager.formatVersionString(((SirtManager) sirt)
                        .readRegister(285218836, 4)));
                customKeys.put("sirt_fw", SirtManager.formatVersionString(((SirtManager) sirt)
                        .readRegister(302013444, 4)));

                CrashCore handle = CrashlyticsComponent.getInstance().core;
                if (!customKeys.isEmpty()) {
                    handle.worker.executor.submit(new CoreTask(handle, 5, customKeys));
                }
            }
        } catch (Exception e) {
            // Callers learn of these failures only by finding the slot still unconnected.
            AppLogger.ErrorReporter.error("SirtConnectTask", "Exception occurred while connecting to SIRT.", e);
        }
    }

    /**
     * Validates the primary address, whose stored value defaults to empty, before touching the
     * primary manager; posting 1 names the slot being opened.
     */
    public static void connectSirtPrimary(Context context) {
        String sirtName = AppSettings.getSirtName();
        String sirtAddress = AppSettings.getString2(ResourceIds.string.key_sirt, "");
        String address = SirtHelper.resolveSirtAddress(context, sirtName, sirtAddress);
        if (SirtHelper.isValidSirtAddress(context, address)) {
            SirtManager primarySirt = ((BaseReadApplication) ((SirtApplication) ((Application) context.getApplicationContext()))).primarySirt;
            AppStateStorage.getConnectingToSirtNumber().postValue(Integer.valueOf(1));
            connectSirt(context, primarySirt, sirtName, address);
        }
    }

    public static void connectSirtSecondary(Context context) {
        // Only AppComponent applications have a second slot; otherwise nothing is posted or
        // connected.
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

    /**
     * Reads payload as a Context. When both slots are connected it compares their device types,
     * treating a failed read as UNKNOWN. If both reads fail, both types are UNKNOWN and the second
     * connection is closed.
     */
    public void verifyDeviceTypes() {
        Context context = (Context) payload;
        if (!(context.getApplicationContext() instanceof AppComponent)) {
            return;
        }
        if (SirtHelper.isSirtConnectedAt(context, 1) && SirtHelper.isSirtConnectedAt(context, 2)) {
            DeviceType firstType;
            try {
                firstType =
                        DeviceType.getDeviceTypeFromSirtTypeInfoByte(
                                ((SirtManager) SirtHelper.getSirtByNumber(context, 1)).readDeviceTypeByte());
            } catch (Exception e) {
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
    public final void run() {
        switch (kind) {
            case 0:
                // A null callback means the status code in arg is dropped.
                StatusCallback listener = (StatusCallback) ((CallbackHolder) payload).callback;
                if (listener != null) {
                    listener.onStatus(arg);
                }
                break;
            case 1:
                // Refreshes only when arg is non-zero; arg 0 makes the task a no-op.
                if ((arg == 0 ? 1 : 0) == 0) {
                    ((Refreshable) payload).refresh();
                }
                break;
            case 2:
                ((IndexedView) payload).setIndex(arg);
                break;
            case 3:
                ((l_2) payload).h.k0(arg);
                break;
            case 4:
                int direction = arg;
                Context context = (Context) payload;
                P_2 cCT = AppStateStorage.getConnectingToDevice();
                // Starts only when the connecting-to-device value is null or NONE, meaning no
                // attempt is in progress; otherwise the task does nothing.
                if (cCT.getValue() == null || ((InterfaceType) cCT.getValue()).equals(InterfaceType.NONE)) {
                    // Resetting connectionCancelled keeps an earlier cancel from aborting this
                    // attempt; posting SIRT then marks it as running.
                    try {
                        ((BaseReadApplication) ((SirtApplication) ((Application) context
                                .getApplicationContext())))
                                .sirtReceiver.connectionCancelled = false;
                        cCT.postValue(InterfaceType.SIRT);
                        // Connected slots are skipped: direction 0 with the primary already up
                        // tries only the secondary.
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
                            // The finally block still resets the progress state before this
                            // propagates.
                            throw e;
                        }
                    } finally {
                        // Resetting here keeps a failed attempt from blocking the next one.
                        cCT.postValue(InterfaceType.NONE);
                        AppStateStorage.getConnectingToSirtNumber().postValue(Integer.valueOf(0));
                        // Success means the requested slot is connected, or either slot for
                        // direction 0; direction 2 with only the primary up counts as failure.
                        if (SirtHelper.isSirtConnectedAt(context, direction) || (direction == 0 && (SirtHelper.isSirtConnectedAt(context, 1) || SirtHelper.isSirtConnectedAt(context, 2)))) {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SirtApi.sirt_connected"));
                        } else if (!SirtHelper.hasSirtAddress(context, 1) && !SirtHelper.hasSirtAddress(context, 2)) {
                            // A failure while some address is set sends no broadcast at all.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("norvovia:SirtConnectTask:sirt_not_selected"));
                        }
                    }
                }
                break;
            case 5:
                ArrayList arrayList = (ArrayList) payload;
                int size = arrayList.size();
                int s = arg;
                int n = 0;
                // Callbacks are notified in list order.
                if (s != 1) {
                    while (n < size) {
                        InitCallback callback = (InitCallback) arrayList.get(n);
                        callback.onInitFailed();
                        n++;
                    }
                } else {
                    while (n < size) {
                        InitCallback callback = (InitCallback) arrayList.get(n);
                        callback.onInitialized();
                        n++;
                    }
                }
                break;
            default:
                // Round-robin worker over arg slots: arg 3 visits 0, 1, 2, 0 and so on; arg 0
                // makes the modulo throw ArithmeticException, which the generic catch logs as
                // fatal.
                RequestProcessor processor = (RequestProcessor) payload;
                try {
                    int index = 0;
                    do {
                        // Blocks until this slot's semaphore has a permit; an interrupt here ends
                        // the loop.
                        processor.semaphores[index].acquire();
                        RequestSlot slot = processor.slotAt(index);
                        // Empty slots skip processing but are still finished.
                        if (slot.length > 0) {
                            processor.process(slot);
                            // Resetting under the slot's lock keeps buffer and length consistent
                            // for code synchronizing on the slot; clear resets position and limit
                            // without zeroing data.
                            synchronized (slot) {
                                ((Buffer) slot.buffer).clear();
                                slot.length = 0;
                            }
                        }
                        processor.finish(index);
                        index = (index + 1) % arg;
                    } while (!Thread.interrupted());
                    // Thread.interrupted() clears the flag as it ends the loop; throwing here
                    // sends that exit through the same debug log as an interrupted acquire.
                    throw new InterruptedException();
                } catch (InterruptedException e) {
                    Log.d("ProcessRequestThread::", "Device has been closed.");
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e("ProcessRequestThread::", "Fatal error!");
                    e.printStackTrace();
                }
        }
    }
}
