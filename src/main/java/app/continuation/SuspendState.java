/*
 * Holds the locals of a suspended SuspendRunner.run call across resumptions. invokeSuspend stores
 * the resumed value in result, marks label and calls run again with this same object.
 */
package app.continuation;

import coroutine.SuspendLambdaWithScope;

import java.util.Iterator;
import java.util.Map;

import collect.ValueCollector;

public final class SuspendState extends SuspendLambdaWithScope {

    public Object key;
    public Map map;
    public Iterator iterator;
    public FlowSource source;
    public ValueCollector flow;
    public Map counts;
    public Object result;
    public int label;
    public final SuspendRunner runner;

    public SuspendState(SuspendRunner suspendRunner, SuspendLambdaWithScope continuation) {
        super(continuation);
        this.runner = suspendRunner;
    }

    @Override // coroutine.SuspendLambdaWithScope
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit and keeps the lower bits of label as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return this.runner.run(this);
    }
}
