/*
 * Checked exception with a null message, created only through its protected constructor.
 */
package com.norvovia.common.exception;

public class EncryptionErrorException extends NorvoviaException {

    protected EncryptionErrorException() {
        super((String) null);
    }

}
