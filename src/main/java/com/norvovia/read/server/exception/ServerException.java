package com.norvovia.read.server.exception;

import com.norvovia.common.exception.NorvoviaException;

/**
 * Checked root of the read server's failures (connection, SSL, HTTP status, JSON, server status, ...).
 */
public class ServerException extends NorvoviaException {

	public ServerException(String message) {
		super(message);
	}

	public ServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
