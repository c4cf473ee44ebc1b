/*
 * SirtConnectionException whose message is built from the address, which stays readable in a
 * public field.
 */
package com.norvovia.sirt.exception;

public class UnpairedSirtAsInputException extends SirtConnectionException {
	public final String address;

	public UnpairedSirtAsInputException(String address) {
		super("SIRT with address " + address + " is not paired");
		this.address = address;
	}
}
