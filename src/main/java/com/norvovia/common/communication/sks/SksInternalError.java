/*
 * Internal SKS error that passes its message and code straight through.
 */
package com.norvovia.common.communication.sks;

public class SksInternalError extends SksException {
    public SksInternalError(String message, int errorCode) {
        super(message, errorCode);
    }
}
