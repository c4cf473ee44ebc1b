package com.norvovia.common.util.exception;

import com.norvovia.common.exception.NorvoviaException;

/**
 * Base class for exceptions related to parsing SRF keys.
 *
 */
public class SrfKeyParsingException extends NorvoviaException {

	/**
	 * Public and mutable. No constructor sets it, so it defaults to 0.
	 */
	public int errorCode;

	/**
	 * Ctor
	 */
	public SrfKeyParsingException() {
		// Default message when no more specific one is given.
		super("SRF key exception");
	}

	/**
	 * Override ctor with a customizable message.
	 * 
	 * @param msg
	 *            exception message
	 */
	public SrfKeyParsingException(final String msg) {
		super(msg);
	}
}
