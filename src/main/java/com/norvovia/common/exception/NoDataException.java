/*
 * Checked exception with a null message and a protected-only constructor.
 */
package com.norvovia.common.exception;

public class NoDataException extends NorvoviaException {

    protected NoDataException() {
        super((String) null);
    }

}
