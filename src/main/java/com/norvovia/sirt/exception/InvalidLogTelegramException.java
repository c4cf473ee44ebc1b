/*
 * SirtException subtype built from a message; it adds no fields.
 */
package com.norvovia.sirt.exception;

public class InvalidLogTelegramException extends SirtException {
	public InvalidLogTelegramException(String message) {
		super(message);
	}
}
