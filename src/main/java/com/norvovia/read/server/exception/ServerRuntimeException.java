package com.norvovia.read.server.exception;

import com.norvovia.common.exception.NorvoviaRuntimeException;

/**
 * Derives from NorvoviaRuntimeException. Both constructors forward unchanged, and the second keeps
 * the cause.
 */
public class ServerRuntimeException extends NorvoviaRuntimeException {
  public ServerRuntimeException(String message) {
    super(message);
  }

  public ServerRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
