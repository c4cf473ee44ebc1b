/*
 * Checked exception with no message, recognised only by its type.
 */
package com.norvovia.read.server;

public class ServerImpl$AuthenticationRequiredException extends Exception {
	public ServerImpl$AuthenticationRequiredException() {
	}
}
