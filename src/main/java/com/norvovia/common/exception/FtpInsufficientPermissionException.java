package com.norvovia.common.exception;

/**
 * This is a checked exception that carries only a message, with no cause constructor.
 */
public class FtpInsufficientPermissionException extends NorvoviaException {

    /**
     * Call super class constructor.
     * 
     * @param message custom message
     */
    public FtpInsufficientPermissionException(String message) {
        super(message);
    }

}
