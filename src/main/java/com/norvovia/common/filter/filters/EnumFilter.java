package com.norvovia.common.filter.filters;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A class containing filter data in a collective format.
 * 
 */
public abstract class EnumFilter<E> extends BaseFilter {

    /**
     * Current value of the filter.
     */
    protected final Set<E> mValues;

    public EnumFilter(final String name) {
        super(name);
        // A HashSet stores duplicates once, and order is not kept.
        mValues = new HashSet<E>();
    }

    /**
     * Get the list of all possible values for the filter. Particularly used to retrieve all enum values.
     * 
     * @return list containing all possible data.
     */
    public abstract List getAllValues();

    /**
     * Add value to the filter.
     * 
     * @param value the value to use.
     */
    public final void addValue(final Object value) {
        // Null is skipped, so the set never holds null. The cast is unchecked, so a value of
        // another type is stored as it is.
        if (value != null) {
            mValues.add((E) value);
        }
    }

    /**
     * Check if the filter contains a value.
     * 
     * @param value the value to check.
     * @return true if the value is contained, false otherwise.
     */
    public final boolean containsValue(final Object value) {
        // Lookup relies on the equals and hashCode of the stored values.
        return mValues.contains(value);
    }

    /**
     * Reset all filter data.
     */
    @Override
    public final void reset() {
        super.reset();
        mValues.clear();
    }

}
