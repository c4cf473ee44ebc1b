package com.norvovia.common.exception;

/**
 * This is a checked exception that carries only a message, and any underlying error is not
 * chained.
 */
public class FtpConnectionFailedException extends NorvoviaException {

    /**
     * Call super class constructor.
     * 
     * @param message custom message
     */
    public FtpConnectionFailedException(String message) {
        super(message);
    }

}
