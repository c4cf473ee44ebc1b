package com.norvovia.common.exception;

/**
 * This is the checked root of these exceptions, and every one extends it except
 * NorvoviaRuntimeException.
 */
public class NorvoviaException extends Exception {

    public NorvoviaException(final String detailMessage) {
        super(detailMessage);
    }

    public NorvoviaException(final String detailMessage, final Throwable cause) {
        super(detailMessage, cause);
    }

    public NorvoviaException(final Throwable cause) {
        super(cause);
    }
}
