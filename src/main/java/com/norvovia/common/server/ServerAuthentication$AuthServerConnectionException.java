/*
 * A checked exception that wraps the cause of a failed connection to the authentication server.
 */
package com.norvovia.common.server;

public class ServerAuthentication$AuthServerConnectionException extends Exception {
    public ServerAuthentication$AuthServerConnectionException(Throwable throwable) {
        super(throwable);
    }
}
