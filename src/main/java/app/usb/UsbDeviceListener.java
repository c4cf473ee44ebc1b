package app.usb;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logs.AppLogger;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;
import com.norvovia.common.service.usb.DiavasoUsbDeviceCommunicationException;
import com.norvovia.common.service.usb.UsbCommunicator;
import com.norvovia.read.BaseReadApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import usb.UsbDeviceInfo;

/**
 * The application's manager of the Diavaso USB reader (an FTDI device, driven through D2xx): it
 * opens the reader when it is attached and permitted, holds the open link (usbCommunicator) and
 * what the USB info dialog shows (attachedDevice), and closes it on detach or on request. The
 * application sets the fields and registers it for USB_DEVICE_DETACHED and the permission action;
 * UsbConnectActivity hands it USB_DEVICE_ATTACHED.
 */
public final class UsbDeviceListener extends BroadcastReceiver {
    public static final String TAG = "DiavasoUsbManager";
    public static final String ACTION_PERMISSION = "norvovia:DiavasoUsbManager:device.permission";
    public static final String ACTION_CONNECTED = "norvovia:DiavasoUsbManager:device.connected";
    public static final String ACTION_DISCONNECTED = "norvovia:DiavasoUsbManager:device.disconnected";

    /**
     * One worker thread: connecting and disconnecting never run at the same time.
     */
    public static final class Threads {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
    }

    public final BaseReadApplication application;
    public final Threads threads = new Threads();
    public UsbManager systemUsbManager;
    public UsbBroadcastReceiver usbReceiver;
    public D2xxManager d2xxManager;
    public volatile UsbCommunicator usbCommunicator;
    public volatile UsbDeviceInfo attachedDevice;
    public boolean initialized;
    /**
     * Cleared after login.
     */
    public boolean updatePending = true;

    /**
     * When an activity comes to the front, an attached reader that is not yet open is opened.
     */
    public final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!isConnected()) {
                threads.executor.submit(() -> connect(null));
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public UsbDeviceListener(BaseReadApplication application) {
        this.application = application;
    }

    public boolean isConnected() {
        UsbCommunicator communicator = usbCommunicator;
        return communicator != null && communicator.isOpen();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return;
        }
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        switch (action) {
            case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                if (device != null && systemUsbManager != null && !systemUsbManager.hasPermission(device)) {
                    AppLogger.ErrorReporter.log(TAG, "No permission for " + device.getDeviceName());
                    return;
                }
                threads.executor.submit(() -> connect(device));
                break;
            case ACTION_PERMISSION:
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    threads.executor.submit(() -> connect(device));
                }
                break;
            case UsbManager.ACTION_USB_DEVICE_DETACHED:
                threads.executor.submit(this::disconnect);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the first FTDI device, if any and not yet open. Runs on the worker thread.
     */
    public synchronized void connect(UsbDevice device) {
        if (isConnected() || d2xxManager == null) {
            return;
        }
        if (d2xxManager.createDeviceInfoList(application) < 1) {
            return;
        }
        // The other apps are asked first: when one holds the reader, the answer shows the "connected to another app"
        // dialog and nothing is opened.
        try {
            if (usbReceiver != null && !kotlinx.coroutines.BuildersKt.<Boolean>runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> ConnectionStatusRequestKt.requestConnectionStatus(usbReceiver, continuation))) {
                return;
            }
        } catch (InterruptedException e) {
            return;
        }
        FT_Device ftDevice = device != null
                ? d2xxManager.openByUsbDevice(application, device)
                : d2xxManager.openByIndex(application, 0);
        if (ftDevice == null || !ftDevice.isOpen()) {
            AppLogger.ErrorReporter.log(TAG, "Unable to open the USB device");
            return;
        }
        UsbCommunicator communicator = new UsbCommunicator(ftDevice);
        try {
            communicator.connect();
        } catch (DiavasoUsbDeviceCommunicationException e) {
            AppLogger.ErrorReporter.recordException(e, TAG);
            communicator.close();
            return;
        }
        usbCommunicator = communicator;
        attachedDevice = new UsbDeviceInfo(device, ftDevice.getDescription(), ftDevice.getSerialNumber());
        AppLogger.ErrorReporter.log(TAG, "Connected");
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent(ACTION_CONNECTED));
    }

    public synchronized void disconnect() {
        UsbCommunicator communicator = usbCommunicator;
        usbCommunicator = null;
        attachedDevice = null;
        if (communicator != null) {
            communicator.close();
            AppLogger.ErrorReporter.log(TAG, "Disconnected");
            LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent(ACTION_DISCONNECTED));
        }
    }
}
