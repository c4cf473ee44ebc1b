/*
 * Checked exception with a null message, created only through its protected constructor.
 */
package com.norvovia.common.exception;

public class StorageUnavailableException extends NorvoviaException {

    protected StorageUnavailableException() {
        super((String) null);
    }

}
