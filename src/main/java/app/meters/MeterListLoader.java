/*
 * Coroutine body that loads the filter list from a FilterViewModel and a FilterManager and emits
 * it once into a mutable list sink. create copies the three captured values into a new instance
 * bound to the given continuation, and invoke runs that copy straight away.
 */
package app.meters;

import app.channel.ListSink;
import app.channel.MutableListSink;
import app.context.Continuation;
import app.filter.FilterManager;
import app.kotlin.KotlinUnit;
import com.google.android.gms.internal.measurement.D1_2;
import coroutine.SuspendLambda;
import functional.Function2;

public final class MeterListLoader extends SuspendLambda implements Function2 {
    public final MutableListSink listState;
    public final FilterManager readSession;
    public final FilterViewModel source;

    public MeterListLoader(MutableListSink listState, FilterViewModel source, FilterManager readSession, Continuation continuation) {
        super(2, continuation);
        this.listState = listState;
        this.source = source;
        this.readSession = readSession;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MeterListLoader(this.listState, this.source, this.readSession, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call builds a fresh instance, runs its body to completion on the calling thread and
        // returns Unit, so no state carries over between calls.
        MeterListLoader loader = (MeterListLoader) create(obj, (Continuation) continuation);
        KotlinUnit unit = KotlinUnit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    /**
     * One emission per run: the result of loadFilters for this source and session is pushed to
     * listState.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        D1_2.d(obj);
        ((ListSink) this.listState).emit(FilterViewModel.loadFilters(this.source, this.readSession));
        return KotlinUnit.INSTANCE;
    }
}
