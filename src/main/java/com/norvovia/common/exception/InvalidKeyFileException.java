package com.norvovia.common.exception;

public class InvalidKeyFileException extends NorvoviaException {

    /**
     * @param detailMessage Detailed message of exception
     */
    public InvalidKeyFileException(final String detailMessage) {
        super(detailMessage);
    }

    /**
     * @param detailMessage Detailed message of exception
     * @param ex Another exception
     */
    public InvalidKeyFileException(final String detailMessage, final Throwable ex) {
        super(detailMessage, ex);
    }
}
