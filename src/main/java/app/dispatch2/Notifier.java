/*
 * Turns each emitted value into a DispatchState and writes it to a state sink. A value that passes
 * the checker becomes Dispatched, carrying the checker's current value; any other value becomes
 * the shared Skipped instance.
 */
package app.dispatch2;

import dispatch.DispatchState;
import dispatch.Dispatched;
import dispatch.Skipped;
import state.MutableStateSink;
import state.StateSink;

public final class Notifier {

    public final Checker checker;
    public final StateSink sink;

    public Notifier(Checker checker, StateSink sink) {
        this.checker = checker;
        this.sink = sink;
    }

    public void emit(Object obj) {
        DispatchState dispatched;
        Checker checker = this.checker;
        if (checker.check(obj)) {
            dispatched = new Dispatched(checker.currentValue());
        } else {
            dispatched = Skipped.INSTANCE;
        }
        StateSink sink = this.sink;
        // The cast requires the sink to be a MutableStateSink; any other StateSink throws
        // ClassCastException.
        MutableStateSink mutable = (MutableStateSink) sink;
        mutable.setValue(dispatched);
    }
}
