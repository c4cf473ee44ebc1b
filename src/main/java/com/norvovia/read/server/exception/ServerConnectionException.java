/*
 * ServerException subtype whose only constructor takes both a message and a cause.
 */
package com.norvovia.read.server.exception;

public class ServerConnectionException extends ServerException {
  public ServerConnectionException(String message, Throwable cause) {
    super(message, cause);
  }
}
