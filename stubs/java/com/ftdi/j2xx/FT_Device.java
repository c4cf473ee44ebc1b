/*
 * Passes reads and writes through to a UsbEndpoint; the setters and purge ignore their arguments
 * and only return the open flag, whereas the D2xx driver sends them to the device.
 */
package com.ftdi.j2xx;

/**
 * Stand-in for the FTDI D2xx USB driver's open device (not served by any registry): the called
 * API only; reads and writes pass through to the UsbEndpoint.
 */
public class FT_Device {
    private final UsbEndpoint endpoint;
    private volatile boolean open = true;

    FT_Device(UsbEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    public boolean isOpen() {
        return open;
    }

    public synchronized void close() {
        open = false;
    }

    public boolean setBaudRate(int baudRate) {
        return open;
    }

    public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        return open;
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        return open;
    }

    public boolean setLatencyTimer(byte latency) {
        return open;
    }

    public boolean purge(byte flags) {
        return open;
    }

    public int getQueueStatus() {
        return open ? endpoint.available() : -1;
    }

    public int read(byte[] data) {
        return read(data, data.length);
    }

    public int read(byte[] data, int length) {
        if (!open) {
            return -1;
        }
        int total = 0;
        while (total < length) {
            int n = endpoint.read(data, total, length - total);
            if (n <= 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    public int write(byte[] data) {
        return write(data, data.length);
    }

    public int write(byte[] data, int length) {
        if (!open) {
            return -1;
        }
        byte[] out = new byte[length];
        System.arraycopy(data, 0, out, 0, length);
        endpoint.write(out);
        return length;
    }

    public String getDescription() {
        return endpoint.getDescription();
    }

    public String getSerialNumber() {
        return endpoint.getSerialNumber();
    }
}
