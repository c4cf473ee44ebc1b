/*
 * PamCommandBuilderException whose message is the given text after a fixed label.
 */
package com.norvovia.sirt.pam.exception;

public class InvalidParameterException extends PamCommandBuilderException {

	public InvalidParameterException(String message) {
		super("Invalid PAM command parameter: ".concat(message));
	}

}
