/*
 * Has no members, and the private constructor blocks creating instances.
 */
package com.norvovia.sirt;

public final class SirtConstants {
	private SirtConstants() {
	}
}
