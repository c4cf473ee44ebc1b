/*
 * Abstract base of the SIRT exceptions here, passing message and optional cause on to
 * NorvoviaException.
 */
package com.norvovia.sirt.exception;

import com.norvovia.common.exception.NorvoviaException;

public abstract class SirtException extends NorvoviaException {
	public SirtException(String message) {
		super(message);
	}

	public SirtException(String message, Throwable cause) {
		super(message, cause);
	}
}
