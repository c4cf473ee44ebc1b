/*
 * Checked exception with a null message and a protected-only constructor.
 */
package com.norvovia.common.exception;

public class FileCreationException extends NorvoviaException {

    protected FileCreationException() {
        super((String) null);
    }

}
