/*
 * Continuation that, when resumed, stores the incoming value and re-enters its owning task's run,
 * passing null first and itself second.
 */
package app.map.cluster;

import app.context.Continuation;
import async.SuspendingTask;
import coroutine.SuspendLambdaWithScope;

/**
 * Continuation used when resuming {@link SuspendingTask#run}.
 */
public final class NestedCallContinuation extends SuspendLambdaWithScope {
    public Object result;
    public int label;

    public final SuspendingTask owner;

    public NestedCallContinuation(SuspendingTask owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with the sign bit leaves the low bits intact: 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
