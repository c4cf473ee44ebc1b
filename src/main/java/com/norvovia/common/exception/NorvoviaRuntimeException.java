package com.norvovia.common.exception;

/**
 * This is unchecked and outside the NorvoviaException hierarchy, so catching NorvoviaException does
 * not catch it.
 */
public class NorvoviaRuntimeException extends RuntimeException {

    public NorvoviaRuntimeException(final String detailMessage) {
        super(detailMessage);
    }

    public NorvoviaRuntimeException(final String detailMessage, final Throwable ex) {
        super(detailMessage, ex);
    }
}
