/*
 * ServerException subtype whose sole constructor forwards a message and its cause.
 */
package com.norvovia.read.server.exception;

public class ServerSSLException extends ServerException {
  public ServerSSLException(String message, Throwable cause) {
    super(message, cause);
  }
}
