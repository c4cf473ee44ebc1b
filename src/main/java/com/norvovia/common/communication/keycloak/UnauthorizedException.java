/*
 * Unauthorized failure with a fixed message, where only the numeric error code varies between
 * throws.
 */
package com.norvovia.common.communication.keycloak;

import com.norvovia.common.communication.sks.SksException;

public class UnauthorizedException extends SksException {
    public UnauthorizedException(int errorCode) {
        super("Unauthorized exception", errorCode);
    }
}
