package com.norvovia.common.util.exception;

/**
 * Exception thrown when a device type for an SRF meter cannot be determined by
 * the address.
 *
 */
public class UnknownDeviceTypeSrfAddressException extends InvalidSrfAddressException {

    /**
     * Ctor
     */
    public UnknownDeviceTypeSrfAddressException() {
        // A catch of InvalidSrfAddressException also catches this.
        super("Unable to determine a device type for the SRF address");
    }
}
