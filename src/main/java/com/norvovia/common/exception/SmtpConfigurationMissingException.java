package com.norvovia.common.exception;

/**
 * Extends EmailException, so generic email handlers also receive missing-SMTP errors.
 */
public class SmtpConfigurationMissingException extends EmailException {

    /**
     * @param detailMessage Detailed message of exception
     */
    public SmtpConfigurationMissingException(final String detailMessage) {
        super(detailMessage);
    }

}
