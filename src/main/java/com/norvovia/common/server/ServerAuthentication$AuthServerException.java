/*
 * A checked exception that wraps a server-side authentication failure as its cause.
 */
package com.norvovia.common.server;

public class ServerAuthentication$AuthServerException extends Exception {
    public ServerAuthentication$AuthServerException(Throwable throwable) {
        super(throwable);
    }
}
