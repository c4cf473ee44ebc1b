/*
 * Internal error in the SksException group that carries the caller's message and numeric code.
 */
package com.norvovia.common.communication.keycloak;

import com.norvovia.common.communication.sks.SksException;

public class KeyCloakInternalError extends SksException {
    public KeyCloakInternalError(String message, int errorCode) {
        super(message, errorCode);
    }
}
