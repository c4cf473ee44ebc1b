/*
 * Read-only ListIterator over a KeyedList whose bound is the list size seen at construction. The
 * cursor sits between elements: next reads at the cursor and then advances, previous steps back
 * and then reads, and both read through elementAt.
 */
package app.meter2;

import app.iterate.AbstractIteratorBase;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ListViewIterator extends AbstractIteratorBase implements ListIterator {
    public final int size;
    public int cursor;
    public final KeyedList list;

    public ListViewIterator(KeyedList list, int cursor) {
        super(3);
        int size = list.size();
        // The cursor may equal size, which places the iterator after the last element; any value
        // outside 0..size is rejected.
        if (cursor < 0 || cursor > size) {
            throw new IndexOutOfBoundsException(LocaleCompat.indexMessage(cursor, size, "index"));
        }
        // Captured once, so elements added or removed later do not change what hasNext reports.
        this.size = size;
        this.cursor = cursor;
        this.list = list;
    }

    public final Object elementAt(int i) {
        return this.list.get(i);
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        // Adding and replacing are refused, so the iterator only reads.
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.cursor;
        this.cursor = i + 1;
        return elementAt(i);
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.cursor;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // The cursor is decremented before the read: with size 3 and cursor 3, previous returns
        // element 2 and leaves the cursor at 2.
        int i = this.cursor - 1;
        this.cursor = i;
        return elementAt(i);
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
