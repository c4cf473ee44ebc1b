/*
 * Filter keyed "city" that accepts a Meter whose city contains the filter text, ignoring case. A
 * Meter with no city matches only an empty filter.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * The city filter.
 */
public class CityFilter extends StringFilter {

    /** Constructor. */
    public CityFilter() {
        super("city");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            // Example: filter "ber" matches city "Berlin", because both are lowercased first.
            return mValue == null || mValue.isEmpty() || // filter doesn't apply
                (null != meter.getCity() &&
                    meter.getCity().toLowerCase()
                        .contains(mValue.toLowerCase()));
        }
        return false;
    }
}
