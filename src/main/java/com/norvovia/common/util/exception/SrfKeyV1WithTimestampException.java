package com.norvovia.common.util.exception;

/**
 * Exception thrown when an SRF V1 key was given but it contains a timestamp.
 *
 */
public class SrfKeyV1WithTimestampException extends SrfKeyParsingException {

    /**
     * Ctor
     */
    public SrfKeyV1WithTimestampException() {
        // Fixed message for a V1 key carrying a timestamp.
        super("SRF key with timestamp");
    }
}
