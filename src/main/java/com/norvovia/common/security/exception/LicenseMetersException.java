/*
 * Its protected constructor lets only subclasses and this package create it.
 */
package com.norvovia.common.security.exception;

import com.norvovia.common.exception.NorvoviaException;

public class LicenseMetersException extends NorvoviaException {

    protected LicenseMetersException() {
        // The cast picks the String-message constructor overload, leaving the message null.
        super((String)null);
    }
}
