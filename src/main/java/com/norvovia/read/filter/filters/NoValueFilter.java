/*
 * Filter keyed "noValue" that accepts a Meter only when its readout value is null. It takes no
 * filter text, so it has no match-all case, and input that is not a Meter is rejected.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.BaseFilter;
import com.norvovia.common.model.Meter;

/**
 * The no value filter.
 */
public class NoValueFilter extends BaseFilter {

    /** Constructor. */
    public NoValueFilter() {
        super("noValue");
    }


    /**
     * {@inheritDoc}
     * @see BaseFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            return meter.getReadout().getValue() == null;
        }
        return false;
    }
}
