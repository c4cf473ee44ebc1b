package com.norvovia.common.util.exception;

import com.norvovia.common.exception.NorvoviaException;

/**
 * Exception thrown when a unit string representation has one or more invalid
 * parts.
 *
 */
public class InvalidUnitStringException extends NorvoviaException {

	/**
	 * Ctor
	 */
	protected InvalidUnitStringException() {
		// The cast chooses the String overload of the superclass constructor. The message is null.
		super((String) null);
	}

}
