package com.norvovia.sirt.exception;

import com.norvovia.common.exception.NorvoviaRuntimeException;

/**
 * Separate branch under NorvoviaRuntimeException; catching SirtException does not catch it.
 */
public class SirtRuntimeException extends NorvoviaRuntimeException {
	public SirtRuntimeException(String message) {
		super(message);
	}
}
