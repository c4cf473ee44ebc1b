/*
 * ServerException subtype with a protected constructor that always sends a null message.
 */
package com.norvovia.read.server.exception;

public class ServerNetworkException extends ServerException {

  protected ServerNetworkException() {
    super(null);
  }

}
