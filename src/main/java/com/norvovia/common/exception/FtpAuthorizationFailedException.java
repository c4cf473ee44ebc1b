package com.norvovia.common.exception;

/**
 * This is a checked exception, so callers must handle or declare FTP authorization failures.
 */
public class FtpAuthorizationFailedException extends NorvoviaException {

    /**
     * Call super class constructor.
     * 
     * @param message custom message
     */
    public FtpAuthorizationFailedException(String message) {
        super(message);
    }

}
