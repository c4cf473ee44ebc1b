/*
 * SirtRuntimeException subtype built from a message alone.
 */
package com.norvovia.sirt.exception;

public class DataExceedsAllowedSizeException extends SirtRuntimeException {
	public DataExceedsAllowedSizeException(String message) {
		super(message);
	}
}
