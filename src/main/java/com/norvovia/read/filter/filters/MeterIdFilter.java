/*
 * Filter keyed "meterId" that accepts a Meter whose meter id contains the filter text, ignoring
 * case. Unlike the other id filters, it reads the id from the meter's readout rather than from the
 * Meter itself.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * The meter id filter.
 */
public class MeterIdFilter extends StringFilter {

    /** Constructor. */
    public MeterIdFilter() {
        super("meterId");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            // Example: filter "x9" matches readout meter id "AX90", because both are lowercased.
            return mValue == null || mValue.isEmpty() || // filter doesn't apply
                (null != meter.getReadout().getMeterId() &&
                    meter.getReadout().getMeterId().toLowerCase()
                        .contains(mValue.toLowerCase()));
        }
        return false;
    }
}
