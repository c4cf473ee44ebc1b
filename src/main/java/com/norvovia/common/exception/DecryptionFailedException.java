/*
 * Checked exception that always carries a message together with its causing throwable.
 */
package com.norvovia.common.exception;

public class DecryptionFailedException extends NorvoviaException {

    public DecryptionFailedException(final String s, final Throwable t) {
        super(s, t);
    }
}
