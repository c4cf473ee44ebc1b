package com.norvovia.common.util.exception;

/**
 * Exception thrown when a SRF/SRR2 key has an invalid value in a field.
 *
 */
public class InvalidKeyException extends SrfKeyParsingException {

    /**
     * Ctor
     */
    public InvalidKeyException() {
        // Fixed message. The inherited errorCode stays 0 unless set after construction.
        super("Invalid key");
    }
}
