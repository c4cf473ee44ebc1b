/*
 * Builds its message from the DTO's exception type, a space and the DTO's message, and also keeps
 * the two parts in public final fields. A null type gives a message starting with "null ".
 */
package com.norvovia.read.server.exception;

import com.norvovia.common.server.dto.ExceptionDataDTO;

public class ServerStatusException extends ServerException {
	public final String exceptionType;
	public final String detailMessage;

	public ServerStatusException(ExceptionDataDTO exceptionDataDTO) {
		super(exceptionDataDTO.getException() + " " + exceptionDataDTO.getMessage());

		this.exceptionType = exceptionDataDTO.getException();
		this.detailMessage = exceptionDataDTO.getMessage();
	}
}
