/*
 * Coroutine body that hands its resume result to D1_2.d and then returns that same result;
 * completion goes straight to RestrictedCoroutine.
 */
package app.coroutine;

import app.context.Continuation;

import coroutine.RestrictedCoroutine;

import com.google.android.gms.internal.measurement.D1_2;

public final class SuspendAction extends RestrictedCoroutine {
    public SuspendAction(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        D1_2.d(result);
        return result;
    }
}
