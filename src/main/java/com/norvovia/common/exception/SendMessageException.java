/*
 * Checked exception with a null message and a protected-only constructor.
 */
package com.norvovia.common.exception;

public class SendMessageException extends NorvoviaException {

    protected SendMessageException() {
        super((String) null);
    }

}
