package com.norvovia.read.server.exception;

public class ServerJsonException extends ServerException {
	public ServerJsonException(Exception e) {
		// The message is "JSON error " followed by e's toString(). e also becomes the cause.
		super("JSON error " + e, e);
	}

	public ServerJsonException(String message) {
		super(message);
	}
}
