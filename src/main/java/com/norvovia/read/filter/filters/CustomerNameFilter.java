/*
 * Filter keyed "customerName" that accepts a Meter whose customer name contains the filter text,
 * ignoring case. A null name never matches a non-empty filter.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * The customer name filter.
 */
public class CustomerNameFilter extends StringFilter {

    /** Constructor. */
    public CustomerNameFilter() {
        super("customerName");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            // Example: filter "son" matches name "Johnson", and also "SONJA", because both are
            // lowercased.
            return mValue == null || mValue.isEmpty() || // filter doesn't apply
                (null != meter.getCustomerName() &&
                    meter.getCustomerName().toLowerCase()
                        .contains(mValue.toLowerCase()));
        }
        return false;
    }
}
