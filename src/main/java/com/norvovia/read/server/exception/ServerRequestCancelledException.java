/*
 * ServerException subtype; its protected constructor hands the superclass a null message.
 */
package com.norvovia.read.server.exception;

public class ServerRequestCancelledException extends ServerException {
  protected ServerRequestCancelledException() {
    super(null);
  }
}
