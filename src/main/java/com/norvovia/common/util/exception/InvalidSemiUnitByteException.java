package com.norvovia.common.util.exception;

import com.norvovia.common.exception.NorvoviaException;

/**
 * Exception thrown when a semi-unit byte (which was expected to represent a
 * valid unit in a specific measurement) is invalid for its context.
 *
 */
public class InvalidSemiUnitByteException extends NorvoviaException {

	/**
	 * Ctor
	 * 
	 * @param theStr
	 *            optional string message
	 */
	public InvalidSemiUnitByteException(final String theStr) {
		// The message is passed through unchanged and may be null.
		super(theStr);
	}

}
