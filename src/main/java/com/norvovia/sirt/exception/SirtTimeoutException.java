package com.norvovia.sirt.exception;

/**
 * The SIRT did not acknowledge a command within the ack timeout.
 */
public class SirtTimeoutException extends SirtException {
	public SirtTimeoutException(String message) {
		super(message);
	}

	public SirtTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}
}
