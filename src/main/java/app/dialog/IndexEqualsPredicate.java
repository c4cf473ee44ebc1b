/*
 * Tests whether the entry of values at a given index equals the stored value. For example, with
 * value "b" and values {"a", "b"}, test(1) is true and test(0) is false.
 */
package app.dialog;

import java.io.Serializable;
import java.util.function.IntPredicate;

public final class IndexEqualsPredicate implements IntPredicate {

    public final Serializable value;
    public final Serializable[] values;

    public IndexEqualsPredicate(final Serializable value, final Serializable[] values) {
        this.value = value;
        this.values = values;
    }

    @Override
    public final boolean test(final int value) {
        // Throws on an index outside values or on a null stored value; a null entry compares as
        // not equal.
        return this.value.equals(values[value]);
    }

}
