/*
 * Suspend lambda that updates two meter markers on the store and then refreshes its count, all in
 * one pass with no suspension point. The marker named by key is replaced with false and the one
 * named by value with true, in that order, before refreshMarkerCount runs.
 */
package app.map.cluster;

import app.context.Continuation;
import app.kotlin.KotlinUnit;
import com.google.android.gms.internal.measurement.D1_2;
import coroutine.SuspendLambda;
import coroutines.CoroutineScope;
import functional.Function2;

/**
 * Suspend lambda that replaces the meter marker for {@link #key}, then the one for {@link #value},
 * and refreshes the marker count of {@link #store}.
 */
public final class SyncPreferencesSuspend extends SuspendLambda implements Function2 {
    public final String key;
    public final String value;

    public final MeterClusterManager store;

    public SyncPreferencesSuspend(MeterClusterManager store, String label, String value, Continuation continuation) {
        super(2, continuation);
        this.store = store;
        this.key = label;
        this.value = value;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the three fields into a new instance bound to the given continuation, so each run
        // starts from its own state.
        return new SyncPreferencesSuspend(this.store, this.key, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncPreferencesSuspend lambda = (SyncPreferencesSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        KotlinUnit unit = KotlinUnit.INSTANCE;
        // Runs the body at once; its result is ignored and Unit is always returned.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        D1_2.d(obj);
        MeterClusterManager.replaceMeterMarker(this.store, this.key, false);
        MeterClusterManager.replaceMeterMarker(this.store, this.value, true);
        this.store.refreshMarkerCount();
        return KotlinUnit.INSTANCE;
    }
}
