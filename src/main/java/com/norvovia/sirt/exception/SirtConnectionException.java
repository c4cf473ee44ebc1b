/*
 * SirtException subtype with message and optional cause; catching it also catches
 * UnpairedSirtAsInputException.
 */
package com.norvovia.sirt.exception;

public class SirtConnectionException extends SirtException {
	public SirtConnectionException(String message) {
		super(message);
	}

	public SirtConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
