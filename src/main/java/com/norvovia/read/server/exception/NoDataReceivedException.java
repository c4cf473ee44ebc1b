/*
 * ServerException subtype whose protected constructor always passes a null message.
 */
package com.norvovia.read.server.exception;

public class NoDataReceivedException extends ServerException {
  protected NoDataReceivedException() {
    super(null);
  }
}
