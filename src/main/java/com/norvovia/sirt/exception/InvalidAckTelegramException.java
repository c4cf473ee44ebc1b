/*
 * SirtException subtype built from a message; it adds no fields.
 */
package com.norvovia.sirt.exception;

public class InvalidAckTelegramException extends SirtException {
	public InvalidAckTelegramException(String message) {
		super(message);
	}
}
