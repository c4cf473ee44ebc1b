package com.norvovia.common.service.usb;

import app.logs.AppLogger;
import app.logs.TelegramListener;

import com.ftdi.j2xx.FT_Device;
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The open link to the Diavaso wM-Bus USB reader (an FTDI serial device). The reader sends each
 * received wM-Bus frame as a length byte followed by that many bytes; the read task drains them
 * under this object's lock into telegramQueue and telegramsByAddress.
 */
public final class UsbCommunicator {
    public static final String TAG = "DrfUsb868";

    public final FT_Device device;
    public final TelegramListener listener;
    public final LinkedList<WMbusTelegram> telegramQueue = new LinkedList<>();
    public final HashMap<Long, WMbusTelegram> telegramsByAddress = new HashMap<>();

    public UsbCommunicator(FT_Device device) {
        this.device = device;
        this.listener = new TelegramListener() {
            @Override
            public void onTelegram(WMbusTelegram telegram, byte[] data) {
                AppLogger.errorReporter.log(TAG, "telegram received: " + telegram);
            }

            @Override
            public void onRaw(byte[] data) {
            }

            @Override
            public void onData(byte[] data) {
            }

            @Override
            public void onMessage(String text) {
                AppLogger.errorReporter.log(TAG, text);
            }

            @Override
            public void stop() {
            }
        };
    }

    /**
     * Sets the serial line up (115200 8N1, no flow control) and drops stale input.
     */
    public synchronized void connect() throws DiavasoUsbDeviceCommunicationException {
        if (device == null || !device.isOpen()) {
            throw new DiavasoUsbDeviceCommunicationException("USB device is not open");
        }
        device.setBaudRate(115200);
        device.setDataCharacteristics((byte) 8, (byte) 0, (byte) 0);
        device.setFlowControl((short) 0, (byte) 0x11, (byte) 0x13);
        device.setLatencyTimer((byte) 16);
        device.purge((byte) 3);
        telegramQueue.clear();
        telegramsByAddress.clear();
    }

    public int available() throws DiavasoUsbDeviceCommunicationException {
        int n = device.getQueueStatus();
        if (n < 0) {
            throw new DiavasoUsbDeviceCommunicationException("USB device is closed");
        }
        return n;
    }

    /**
     * Fills the whole buffer or fails.
     */
    public void read(byte[] buffer) throws DiavasoUsbDeviceCommunicationException {
        int n = device.read(buffer, buffer.length);
        if (n != buffer.length) {
            throw new DiavasoUsbDeviceCommunicationException("Read " + n + " of " + buffer.length + " bytes");
        }
    }

    public boolean isOpen() {
        return device != null && device.isOpen();
    }

    public synchronized void close() {
        if (device != null) {
            device.close();
        }
    }
}
