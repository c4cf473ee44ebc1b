package com.norvovia.common.service.usb;

/**
 * Represents a problem communicating with a Diavaso USB device.
 */
public class DiavasoUsbDeviceCommunicationException extends Exception {

    /**
     * Create a new instance with no detail message.
     */
    public DiavasoUsbDeviceCommunicationException() {
        // This is a checked exception, so callers of device communication must handle or declare
        // it.
        super();
    }

    /**
     * Create a new instance with the specified detail message.
     * 
     * @param detailMessage
     *            The detail message.
     */
    public DiavasoUsbDeviceCommunicationException(String detailMessage) {
        super(detailMessage);
    }
}
