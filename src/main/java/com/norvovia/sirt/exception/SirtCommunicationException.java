/*
 * SirtException subtype carrying a message and, optionally, the cause that triggered it.
 */
package com.norvovia.sirt.exception;

public class SirtCommunicationException extends SirtException {
	public SirtCommunicationException(String message) {
		super(message);
	}

	public SirtCommunicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
