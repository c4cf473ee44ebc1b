package com.norvovia.common.util.exception;

import com.norvovia.common.exception.NorvoviaException;

/**
 * Exception thrown when a meter id is invalid
 *
 */
public class InvalidMeterIdException extends NorvoviaException {

	/**
	 * Ctor
	 * 
	 * @param theStr
	 *            the exception message
	 */
	public InvalidMeterIdException(final String theStr) {
		// Passes the message through unchanged. This is not an SrfKeyParsingException.
		super(theStr);
	}

}
