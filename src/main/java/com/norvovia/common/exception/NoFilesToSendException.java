package com.norvovia.common.exception;

/**
 * Checked exception that always carries the same fixed no-files message.
 */
public class NoFilesToSendException extends NorvoviaException {

    public NoFilesToSendException() {
        super("No files to send");
    }
}
