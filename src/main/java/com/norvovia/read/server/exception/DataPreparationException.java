/*
 * ServerException subtype whose two constructors pass a message, and optionally a cause, straight
 * to the superclass.
 */
package com.norvovia.read.server.exception;

public class DataPreparationException extends ServerException {
	public DataPreparationException(String message) {
		super(message);
	}

	public DataPreparationException(String message, Throwable cause) {
		super(message, cause);
	}
}
