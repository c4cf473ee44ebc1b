/*
 * SirtException subtype built from a message; it adds no fields.
 */
package com.norvovia.sirt.exception;

public class SirtCommandFailedException extends SirtException {
	public SirtCommandFailedException(String message) {
		super(message);
	}
}
