/*
 * SirtException subtype with a null message; its protected constructor limits creation to
 * subclasses and this package.
 */
package com.norvovia.sirt.exception;

public class InvalidAirRacTelegramException extends SirtException {
	protected InvalidAirRacTelegramException() {
		super(null);
	}
}
