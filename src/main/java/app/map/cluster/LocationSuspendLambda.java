/*
 * Pairs a location with a float as a Pair2 in one synchronous call: invoke builds a fresh lambda
 * holding both values and runs its body at once, so nothing ever suspends.
 */
package app.map.cluster;

import android.location.Location;

import app.context.Continuation;
import app.kotlin.KotlinUnit;
import app.kotlin.Pair2;
import com.google.android.gms.internal.measurement.D1_2;
import coroutine.SuspendLambda;
import functional.Function3;

/**
 * Suspend lambda that combines a location and a float value into a (Location, Float) pair.
 */
public final class LocationSuspendLambda extends SuspendLambda implements Function3 {
    public Location location;
    public float accuracy;

    public LocationSuspendLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object unit) {
        D1_2.d(unit);
        // The float is boxed into the pair; a null location is carried through as null.
        return new Pair2(this.location, this.accuracy);
    }

    @Override
    public final Object invoke(Object location, Object accuracy, Object continuation) {
        Location location2 = (Location) location;
        // Any Number is accepted and narrowed, e.g. a Double 4.25 becomes 4.25f; a non-Number
        // throws ClassCastException.
        float accuracy2 = ((Number) accuracy).floatValue();
        Continuation continuation2 = (Continuation) continuation;
        LocationSuspendLambda lambda = new LocationSuspendLambda(3, continuation2);
        lambda.location = location2;
        lambda.accuracy = accuracy2;
        return lambda.invokeSuspend(KotlinUnit.INSTANCE);
    }
}
