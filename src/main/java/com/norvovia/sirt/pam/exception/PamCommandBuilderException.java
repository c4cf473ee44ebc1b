/*
 * Base of the PAM parameter errors, under NorvoviaRuntimeException rather than the SIRT exception
 * classes.
 */
package com.norvovia.sirt.pam.exception;

import com.norvovia.common.exception.NorvoviaRuntimeException;

public class PamCommandBuilderException extends NorvoviaRuntimeException {

	public PamCommandBuilderException(String message) {
		super(message);
	}

}
