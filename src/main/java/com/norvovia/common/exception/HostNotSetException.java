/*
 * Checked exception that passes the given detail message straight to NorvoviaException.
 */
package com.norvovia.common.exception;

public class HostNotSetException extends NorvoviaException {

    public HostNotSetException(final String detailMessage) {
        super(detailMessage);
    }
}
