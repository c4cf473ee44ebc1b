package com.norvovia.read.server.exception;

import java.util.ArrayList;

public class RoutesRemovedException extends ServerException {
	/**
	 * This is a raw list the constructor never sets, so it stays null unless assigned.
	 */
	public ArrayList removedRoutes;

	public RoutesRemovedException(String message) {
		super(message);
	}
}
