/*
 * Coroutine body like SuspendAction but built on SuspendLambdaWithScope, which also receives a
 * Context2; invokeSuspend passes the result to D1_2.d and returns it unchanged.
 */
package app.coroutine;

import app.context.Continuation;
import app.context.Context2;

import coroutine.SuspendLambdaWithScope;

import com.google.android.gms.internal.measurement.D1_2;

public final class SuspendActionWithScope extends SuspendLambdaWithScope {
    public SuspendActionWithScope(Continuation completion, Context2 context) {
        super(completion, context);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        D1_2.d(result);
        return result;
    }
}
