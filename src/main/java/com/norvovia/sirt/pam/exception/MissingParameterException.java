/*
 * PamCommandBuilderException whose message is the given text after a fixed label.
 */
package com.norvovia.sirt.pam.exception;

public class MissingParameterException extends PamCommandBuilderException {

	public MissingParameterException(String message) {
		super("Missing PAM command parameter: ".concat(message));

	}

}
