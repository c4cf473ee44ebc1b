/*
 * Checked base exception for these communication errors that keeps a numeric code beside the
 * message.
 */
package com.norvovia.common.communication.sks;

public abstract class SksException extends Exception {
    public final int errorCode;

    public SksException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
