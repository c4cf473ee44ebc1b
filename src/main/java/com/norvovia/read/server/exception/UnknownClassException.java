/*
 * ServerRuntimeException subtype with one constructor that forwards its message unchanged.
 */
package com.norvovia.read.server.exception;

public class UnknownClassException extends ServerRuntimeException {
	public UnknownClassException(String message) {
		super(message);
	}
}
