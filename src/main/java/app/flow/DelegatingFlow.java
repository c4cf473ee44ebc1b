/*
 * Wraps another DataSource. getData passes straight through, while collect wraps the caller's
 * collector in a CollectBlock and then collects from the delegate with the same continuation.
 */
package app.flow;

import coroutine.SuspendLambdaWithScope;
import functional.Transform;
import store.DataSource;
import stream.FlowData;

public final class DelegatingFlow implements DataSource {

    public final DataSource delegate;

    public DelegatingFlow(DataSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object collect(Transform collector, SuspendLambdaWithScope continuation) {
        return this.delegate.collect(new CollectBlock(collector, null), continuation);
    }

    @Override
    public FlowData getData() {
        return this.delegate.getData();
    }
}
