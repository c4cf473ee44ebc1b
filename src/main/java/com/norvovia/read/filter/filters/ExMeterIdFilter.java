/*
 * Filter keyed "exMeterId" that accepts a Meter whose ex meter id contains the filter text,
 * ignoring case. A null ex meter id never matches a non-empty filter.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * The ex meter id filter.
 */
public class ExMeterIdFilter extends StringFilter {

    /** Constructor. */
    public ExMeterIdFilter() {
        super("exMeterId");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            // Example: filter "07" matches id "A0712", since contains finds the text anywhere.
            return mValue == null || mValue.isEmpty() || // filter doesn't apply
                (null != meter.getExMeterId() &&
                    meter.getExMeterId().toLowerCase()
                        .contains(mValue.toLowerCase()));
        }
        return false;
    }
}
