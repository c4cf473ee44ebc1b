/*
 * Reacts to broadcasts according to the mode fixed at construction. Mode 0 stops the running
 * collection task on a STOP action. Mode 1 refreshes the meter list on a read update that carries
 * extras. Any other mode handles the USB permission result and logs a denial.
 */
package sirt.handling;

import app.filter.FilterManager;

import app.meter.NorvoviaUtil;

import app.meters.ReadTask;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.util.Log;

import com.norvovia.common.service.TelegramCollectionService;

public final class CollectionBroadcastReceiver extends BroadcastReceiver {
    public final int mode;

    public CollectionBroadcastReceiver(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            default: {
                // Runs for every mode other than 0 and 1.
                if ("com.ftdi.j2xx".equals(intent.getAction())) {
                    synchronized (this) {
                        UsbDevice usbDevice = null;
                        // From API 33 the typed getParcelableExtra overload is used, and below
                        // that the untyped one with a cast.
                        if (Build.VERSION.SDK_INT >= 33) {
                            usbDevice = intent.getParcelableExtra("device", UsbDevice.class);
                        } else {
                            usbDevice = (UsbDevice)intent.getParcelableExtra("device");
                        }
                        // Nothing to do when permission was granted; only a denial is logged.
                        if (intent.getBooleanExtra("permission", false)) {
                            return;
                        }
                        Log.d ("D2xx::", "permission denied for device " + usbDevice);
                    }
                }
                break;
            }
            case 0: {
                // Acts only when a task exists and is still running. Clearing running makes
                // collectMeters() end after its current pass and skip its sleep. Setting stopped
                // makes the final notification read stopped.
                if (intent.getAction().equals("TelegramCollectionService.STOP") && (TelegramCollectionService.collectionTask != null) && (TelegramCollectionService.collectionTask.running)) {
                    ReadTask task = TelegramCollectionService.collectionTask;
                    task.running = false;
                    task.stopped = true;
                    break;
                }
                return;
            }
            case 1: {
                if (intent.getAction().equals("ReadTask.READ_UPDATE")) {
                    if (NorvoviaUtil.hasExtraKeys(intent, "ReadTask.READ_UPDATE_EXTRA")) {
                        // With filters active the list is refiltered; otherwise it is only
                        // re-sorted, and listeners are told it refreshed.
                        if (FilterManager.instance.isAnyFilterActive()) {
                            FilterManager.instance.applyFilters(true);
                        } else {
                            FilterManager.instance.sortItems();
                            FilterManager.instance.notifyFiltersRefreshed();
                        }
                    }
                }
                break;
            }
        }
    }
}
