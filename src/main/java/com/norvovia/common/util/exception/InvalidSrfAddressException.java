package com.norvovia.common.util.exception;

/**
 * Exception thrown when the SRF address (of the module) is invalid.
 *
 */
public class InvalidSrfAddressException extends SrfKeyParsingException {

	/**
	 * Ctor
	 */
	public InvalidSrfAddressException() {
		// Default message. Subclasses use the message constructor instead.
		super("Invalid address");
	}

	/**
	 * Override ctor with a customizable message.
	 * 
	 * @param msg
	 *            exception message
	 */
	public InvalidSrfAddressException(final String msg) {
		// Used by UnknownDeviceTypeSrfAddressException to give a more specific message.
		super(msg);
	}
}
