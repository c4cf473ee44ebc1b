package com.ftdi.j2xx;

/**
 * Stand-in for the FTDI D2xx USB driver (not served by any registry): the serial device behind
 * an FTDI chip. A run or test puts one here (D2xxManager.endpoint), e.g. a simulated wM-Bus USB
 * reader; with none set no FTDI device is attached.
 */
public interface UsbEndpoint {
    /**
     * Bytes written by the app.
     */
    void write(byte[] data);

    /**
     * Number of bytes the device has ready to be read.
     */
    int available();

    /**
     * Reads up to length bytes into buffer from offset; returns the count read.
     */
    int read(byte[] buffer, int offset, int length);

    String getDescription();

    String getSerialNumber();
}
