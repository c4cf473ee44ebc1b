package com.norvovia.common.util.exception;

/**
 * Exception thrown when a timestamp of SRF/SRR2 (repeater) key is invalid.
 *
 */
public class InvalidTimestampException extends SrfKeyParsingException {

	/**
	 * Ctor
	 */
	public InvalidTimestampException() {
		// Fixed message, shared by SRF and SRR2 timestamp failures.
		super("Invalid timestamp");
	}
}
