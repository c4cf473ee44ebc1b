/*
 * The public retryable and statusCode fields start as false and 0, and the constructor leaves them
 * unset.
 */
package com.norvovia.read.server.exception;

public class ServerHttpException extends ServerException {
	public boolean retryable;
	public int statusCode;

	public ServerHttpException(String message) {
		super(message);
	}
}
