/*
 * Wraps an underlying error as a NorvoviaException, keeping it as the cause.
 */
package com.norvovia.common.security.exception;

import com.norvovia.common.exception.NorvoviaException;

public class LicenceEncoderException extends NorvoviaException {

    public LicenceEncoderException(Throwable cause) {
        super(cause);
    }
}
