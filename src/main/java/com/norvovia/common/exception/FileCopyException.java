/*
 * Checked exception built from a message, a message with a cause, or a cause alone; the last takes
 * its message from the cause's string form.
 */
package com.norvovia.common.exception;

public class FileCopyException extends NorvoviaException {

    public FileCopyException(final String msg) {
        super(msg);
    }

    public FileCopyException(final String msg, final Throwable throwable) {
        super(msg, throwable);
    }

    public FileCopyException(final Throwable throwable) {
        super(throwable);
    }
}
