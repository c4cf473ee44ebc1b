/*
 * Base remote service exception with no message; only subclasses can create it, because its
 * constructor is protected.
 */
package com.norvovia.common.service.remoteservice.exception;

import com.norvovia.sirt.exception.SirtException;

public class SirtServiceException extends SirtException {
  protected SirtServiceException() {
    super(null);
  }
}
