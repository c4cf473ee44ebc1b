/*
 * Filter keyed "meterLocation" that accepts a Meter whose meter location contains the filter text,
 * ignoring case. A null location never matches a non-empty filter.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * The meter location filter.
 */
public class MeterLocationFilter extends StringFilter {

    /** Constructor. */
    public MeterLocationFilter() {
        super("meterLocation");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            // Example: filter "cellar" matches location "Cellar, left wall", because both are
            // lowercased.
            return mValue == null || mValue.isEmpty() || // filter doesn't apply
                (null != meter.getMeterLocation() &&
                    meter.getMeterLocation().toLowerCase()
                        .contains(mValue.toLowerCase()));
        }
        return false;
    }
}
