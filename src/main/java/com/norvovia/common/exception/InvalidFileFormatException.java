/*
 * Checked exception that passes the given detail message straight to NorvoviaException.
 */
package com.norvovia.common.exception;

public class InvalidFileFormatException extends NorvoviaException {

    public InvalidFileFormatException(final String detailMessage) {
        super(detailMessage);
    }
}
