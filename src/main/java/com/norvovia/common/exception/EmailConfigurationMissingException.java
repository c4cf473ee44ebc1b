package com.norvovia.common.exception;

/**
 * Extends EmailException, so handlers catching that type also catch this one.
 */
public class EmailConfigurationMissingException extends EmailException {

    /**
     * @param detailMessage Detailed message of exception
     */
    public EmailConfigurationMissingException(final String detailMessage) {
        super(detailMessage);
    }

}
