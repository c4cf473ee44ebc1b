/*
 * SirtException subtype carrying a message and, through the second constructor, an underlying
 * cause.
 */
package com.norvovia.sirt.exception;

public class CannotStartLoggingException extends SirtException {
	public CannotStartLoggingException(String message) {
		super(message);
	}

	public CannotStartLoggingException(String message,
			Throwable cause) {
		super(message, cause);
	}
}
