package com.norvovia.read.server.exception;

import errors.ErrorFactory;

public class ServerJsonException extends ServerException {
	public ServerJsonException(Exception e) {
		// The message is "JSON error " followed by what ErrorFactory appends for e. e also becomes
		// the cause.
		super(ErrorFactory.appendMessage(e, new StringBuilder("JSON error ")), e);
	}

	public ServerJsonException(String message) {
		super(message);
	}
}
