/*
 * Filter keyed "customerInfo" that accepts a Meter whose customer info contains the filter text,
 * ignoring case. A null customer info never matches a non-empty filter.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * The customer info filter.
 */
public class CustomerInfoFilter extends StringFilter {

    /** Constructor. */
    public CustomerInfoFilter() {
        super("customerInfo");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            // Example: filter "gate" matches info "Back GATE code", since both are lowercased.
            return mValue == null || mValue.isEmpty() || // filter doesn't apply
                (null != meter.getCustomerInfo() &&
                    meter.getCustomerInfo().toLowerCase()
                        .contains(mValue.toLowerCase()));
        }
        return false;
    }
}
