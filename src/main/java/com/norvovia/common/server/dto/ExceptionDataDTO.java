package com.norvovia.common.server.dto;

/**
 * The "exceptionData" part of a failed server response: the name of the server-side exception and
 * its message.
 */
public class ExceptionDataDTO {

    private String exception;

    private String message;

    public ExceptionDataDTO(String exception, String message) {
        this.exception = exception;
        this.message = message;
    }

    public String getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }
}
