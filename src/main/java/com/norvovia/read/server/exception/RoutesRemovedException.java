package com.norvovia.read.server.exception;

import java.util.ArrayList;

public class RoutesRemovedException extends ServerException {
	/**
	 * The names of the removed routes; the constructor never sets it, so it stays null unless assigned.
	 */
	public ArrayList<String> removedRoutes;

	public RoutesRemovedException(String message) {
		super(message);
	}
}
