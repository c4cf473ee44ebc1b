package com.norvovia.common.exception;

/**
 * This is a checked exception that carries only a message and has no cause constructor.
 */
public class FtpBadFileOrDirectoryPathException extends NorvoviaException {

    /**
     * Call super class constructor.
     * 
     * @param message custom message
     */
    public FtpBadFileOrDirectoryPathException(String message) {
        super(message);
    }
}
