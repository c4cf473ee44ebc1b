/*
 * Checked exception with a null message, created only through its protected constructor.
 */
package com.norvovia.common.exception;

public class NoInternetConnectionException extends NorvoviaException {

    protected NoInternetConnectionException() {
        super((String) null);
    }

}
