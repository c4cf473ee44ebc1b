/*
 * A narrower license failure, so handlers that catch InvalidLicenseException also receive this
 * one.
 */
package com.norvovia.common.security.exception;

public class IncorrectApplicationException extends InvalidLicenseException {

    public IncorrectApplicationException(String message) {
        super(message);
    }
}
