/*
 * An acknowledgement that carries a status and optional exception details; the status starts as OK
 * unless a constructor or factory sets another value, and exceptionData stays null until it is
 * set.
 */
package com.norvovia.common.server.dto;

import com.norvovia.common.enums.ServerResponseStatus;

public class AckDTO {

    /**
     * Protected so subclasses can fill in the exception details and the status directly.
     */
    protected ExceptionDataDTO exceptionData;

    protected ServerResponseStatus status;

    public AckDTO() {
        status = ServerResponseStatus.OK;
    }

    public AckDTO(ServerResponseStatus status) {
        this.status = status;
    }

    /**
     * Gives the same result as ok(), and each call returns a new, independent instance.
     */
    public static AckDTO createNewOKAck() {
        return new AckDTO(ServerResponseStatus.OK);
    }

    public static AckDTO fail() {
        return new AckDTO(ServerResponseStatus.FAIL);
    }

    public static AckDTO ok() {
        return new AckDTO(ServerResponseStatus.OK);
    }

    public ExceptionDataDTO getExceptionData() {
        return exceptionData;
    }

    public ServerResponseStatus getStatus() {
        return status;
    }

    public void setExceptionData(ExceptionDataDTO exceptionData) {
        this.exceptionData = exceptionData;
    }

    public void setStatus(ServerResponseStatus status) {
        this.status = status;
    }
}
