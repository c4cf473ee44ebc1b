package com.norvovia.sirt.exception;

import app.util.CommonUtils;

public class UnpairedSirtAsInputException extends SirtConnectionException {
	/**
	 * The address is kept as a field so callers need not parse the message.
	 */
	public final String address;

	public UnpairedSirtAsInputException(String address) {
		super(CommonUtils.concatTriple("SIRT with address ", address,
				" is not paired"));
		this.address = address;
	}
}
