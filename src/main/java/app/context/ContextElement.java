package app.context;

import O7.c_2;

import app.meter2.ContextOps;

/**
 * Context element identified by a key.
 *
 * Lookup, removal and combination are delegated to ContextOps; folding applies
 * the combiner to the initial value and this element.
 */
public abstract class ContextElement implements Context {
    public final ContextKey key;

    public ContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public Context get(final ContextKey key) {
        // Lookup is left entirely to ContextOps rather than comparing keys here.
        return ContextOps.get(this, key);
    }

    @Override
    public final Context2 plus(final Context2 overlap) {
        return ContextOps.plus(this, overlap);
    }

    @Override
    public Context2 minusKey(final ContextKey other) {
        return ContextOps.minusKey(this, other);
    }

    @Override
    public final ContextKey getKey() {
        return key;
    }

    @Override
    public final Object fold(final Object initial, final c_2 combiner) {
        // A single element makes exactly one combiner call, with the initial value and this
        // element.
        return combiner.invoke(initial, this);
    }
}
