/*
 * No-argument function contract: invoke returns a value without taking input.
 */
package functional;

import app.kotlin.FunctionBase;

public interface Producer extends FunctionBase {
    Object invoke();
}
