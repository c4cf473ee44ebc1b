/*
 * Lets an Iterator be used where an Iterable is needed. Each call to iterator() returns the same
 * IteratorAdapter, built once around the source.
 */
package iterable;

import adapters.IteratorAdapter;

import java.util.Iterator;

public final class IteratorWrapper implements Iterable {
    public final Iterator source;
    public final IteratorAdapter wrapper;

    public IteratorWrapper(Iterator iterator) {
        this.source = iterator;
        this.wrapper = new IteratorAdapter(iterator);
    }

    @Override
    public final Iterator iterator() {
        return this.wrapper;
    }
}
