/*
 * Checked exception with a null message and a protected-only constructor.
 */
package com.norvovia.common.exception;

public class DuplicateDeviceException extends NorvoviaException {

    protected DuplicateDeviceException() {
        super((String) null);
    }

}
