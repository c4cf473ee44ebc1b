/*
 * Single-argument function contract: invoke takes one Object and returns one.
 */
package functional;

import app.kotlin.FunctionBase;

public interface Function1 extends FunctionBase {
    Object invoke(Object arg1);
}
