/*
 * Continuation for a SuspendFunction: on resume it stores the result, sets the top bit of label
 * and calls the function again with itself as the continuation.
 */
package app.meters;

import app.collect.SuspendFunction;
import app.context.Continuation;
import coroutine.SuspendLambdaWithScope;

public final class SuspendContinuation extends SuspendLambdaWithScope {
    public int label;
    public Object result;
    public final SuspendFunction function;

    public SuspendContinuation(SuspendFunction suspendFunction, Continuation continuation) {
        super(continuation);
        this.function = suspendFunction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.function.invoke(null, this);
    }
}
