/*
 * Checked exception with a null message, created only through its protected constructor.
 */
package com.norvovia.common.exception;

public class FileNotExistsException extends NorvoviaException {

    protected FileNotExistsException() {
        super((String) null);
    }

}
