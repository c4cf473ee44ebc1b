/*
 * Checked parent of the email and SMTP configuration exceptions, built from a message alone or a
 * message with its cause.
 */
package com.norvovia.common.exception;

public class EmailException extends NorvoviaException {

    public EmailException(final String detailMessage) {
        super(detailMessage);
    }

    public EmailException(final String detailMessage, final Throwable exception) {
        super(detailMessage, exception);
    }

}
