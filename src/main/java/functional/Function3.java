/*
 * Three-argument function contract whose method is named apply, not invoke.
 */
package functional;

import app.kotlin.FunctionBase;

public interface Function3 extends FunctionBase {
    Object apply(Object arg1, Object arg2, Object arg3);
}
