package com.ftdi.j2xx;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.io.IOException;

/**
 * Stand-in for the FTDI D2xx USB driver's manager (not served by any registry): the called API
 * only. Devices come from {@link #endpoint} (see UsbEndpoint); bytes pass through unchanged.
 */
public class D2xxManager {
    public static class D2xxException extends IOException {
        public D2xxException(String message) {
            super(message);
        }
    }

    /**
     * The attached FTDI device, or null when none is attached.
     */
    public static volatile UsbEndpoint endpoint;

    private static D2xxManager instance;

    public final Context context;

    private D2xxManager(Context context) {
        this.context = context;
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (context == null) {
            throw new D2xxException("D2xx init failed: Can not find parentContext!");
        }
        if (instance == null) {
            instance = new D2xxManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public int createDeviceInfoList(Context context) {
        return endpoint != null ? 1 : 0;
    }

    public boolean isFtDevice(UsbDevice device) {
        return endpoint != null;
    }

    public FT_Device openByIndex(Context context, int index) {
        UsbEndpoint e = endpoint;
        return index == 0 && e != null ? new FT_Device(e) : null;
    }

    public FT_Device openByUsbDevice(Context context, UsbDevice device) {
        return openByIndex(context, 0);
    }
}
