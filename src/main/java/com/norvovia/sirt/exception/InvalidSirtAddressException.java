/*
 * SirtException subtype with a null message; its protected constructor limits creation to
 * subclasses and this package.
 */
package com.norvovia.sirt.exception;

public class InvalidSirtAddressException extends SirtException {
	protected InvalidSirtAddressException() {
		super(null);
	}
}
