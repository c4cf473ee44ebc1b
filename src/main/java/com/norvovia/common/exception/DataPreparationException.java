/*
 * Checked exception with a null message, creatable only from subclasses or this package.
 */
package com.norvovia.common.exception;

public class DataPreparationException extends NorvoviaException {

    protected DataPreparationException() {
        super((String) null);
    }

}
