package com.norvovia.common.util.exception;

/**
 * Exception thrown when the SRF address is a duplicate.
 *
 */
public class DuplicateSrfAddressException extends SrfKeyParsingException {

	/**
	 * Ctor
	 */
	public DuplicateSrfAddressException() {
		// Fixed message. There is no constructor taking a custom one.
		super("Duplicate address");
	}
}
