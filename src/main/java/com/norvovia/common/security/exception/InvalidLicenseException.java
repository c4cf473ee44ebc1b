/*
 * A license failure that carries only a message and extends the shared NorvoviaException base.
 */
package com.norvovia.common.security.exception;

import com.norvovia.common.exception.NorvoviaException;

public class InvalidLicenseException extends NorvoviaException {

    public InvalidLicenseException(String message) {
        super(message);
    }
}
