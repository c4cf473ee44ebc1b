/*
 * Second FunctionBase marker interface; it declares no members of its own.
 */
package functional;

import app.kotlin.FunctionBase;

public interface Marker2 extends FunctionBase {}
