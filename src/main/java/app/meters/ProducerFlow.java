/*
 * Flow that hands collection on to a ViewModelScope, wrapping the downstream collector in a
 * SuspendFunction whose tag depends on kind: 0 gives 3, 1 gives 5 and any other value gives 6.
 * collect starts the upstream collection and then returns the suspended marker, whatever
 * upstream.collect returned.
 */
package app.meters;

import app.collect.SuspendFunction;
import app.context.Continuation;
import app.coroutine.CoroutineSingletons;
import app.flow.Flow;
import app.flow.FlowCollector;
import app.flow.ViewModelScope;

public final class ProducerFlow implements Flow {
    public final int kind;
    public final ViewModelScope upstream;

    public ProducerFlow(ViewModelScope viewModelScope, int i) {
        this.kind = i;
        this.upstream = viewModelScope;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                SuspendFunction suspendFunction = new SuspendFunction(flowCollector, 3);
                this.upstream.collect(suspendFunction, continuation);
                // The caller sees a suspension; results reach flowCollector only through the
                // SuspendFunction wrapper.
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            case 1: {
                SuspendFunction suspendFunction = new SuspendFunction(flowCollector, 5);
                this.upstream.collect(suspendFunction, continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
            default: {
                SuspendFunction suspendFunction = new SuspendFunction(flowCollector, 6);
                this.upstream.collect(suspendFunction, continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
    }
}
