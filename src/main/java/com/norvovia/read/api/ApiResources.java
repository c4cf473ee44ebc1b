/*
 * Final class with no members whose private constructor prevents creating instances.
 */
package com.norvovia.read.api;

public final class ApiResources {
    private ApiResources() { }
}
