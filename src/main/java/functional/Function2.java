/*
 * Two-argument function contract: invoke maps two Objects to one result.
 */
package functional;

import app.kotlin.FunctionBase;

public interface Function2 extends FunctionBase {
    Object invoke(Object arg1, Object arg2);
}
