/*
 * Subtype of SirtServiceException that adds no state or behaviour.
 */
package com.norvovia.common.service.remoteservice.exception;

public class UnknownMessageTypeException extends SirtServiceException {
}
