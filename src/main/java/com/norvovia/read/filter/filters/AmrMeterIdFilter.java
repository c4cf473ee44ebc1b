/*
 * Filter keyed "amrMeterId" that accepts a Meter whose AMR meter id contains the filter text,
 * ignoring case. A null AMR meter id never matches a non-empty filter.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * The AMR meter id filter.
 */
public class AmrMeterIdFilter extends StringFilter {

    /** Constructor. */
    public AmrMeterIdFilter() {
        super("amrMeterId");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            // Example: filter "ab12" matches id "XAB123", since both sides are lowercased before
            // contains.
            return mValue == null || mValue.isEmpty() || // filter doesn't apply
                (null != meter.getAmrMeterId() &&
                    meter.getAmrMeterId().toLowerCase()
                        .contains(mValue.toLowerCase()));
        }
        return false;
    }
}
