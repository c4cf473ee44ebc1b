/*
 * Marker interface extending FunctionBase without adding any method of its own.
 */
package functional;

import app.kotlin.FunctionBase;

public interface Marker1 extends FunctionBase {}
