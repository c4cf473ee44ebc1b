/*
 * A checked exception with no message or cause, so only its type marks a rejected code.
 */
package com.norvovia.common.server;

public class ServerAuthentication$AuthServerInvalidCodeException extends Exception {
}
