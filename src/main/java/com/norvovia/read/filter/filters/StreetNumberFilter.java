/*
 * Matches Meter objects by street number, ignoring case, and never matches non-Meter objects.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * Filter that matches meters by street number.
 */
public class StreetNumberFilter extends StringFilter {

    public StreetNumberFilter() {
        super("streetNumber");
    }

    @Override
    public final boolean matches(final Object object) {
        if (object instanceof Meter) {
            final Meter meter = (Meter) object;
            // A null or empty filter text matches every Meter. Otherwise it is enough for either
            // getStN1 or getStN2 to contain the text, so the text "12" matches a meter whose
            // second value is "12a".
            return mValue == null || mValue.isEmpty() ||
                    (meter.getStN1() != null && meter.getStN1().toLowerCase().contains(mValue.toLowerCase()))
                    || (meter.getStN2() != null && meter.getStN2().toLowerCase().contains(mValue.toLowerCase()));
        }
        return false;
    }
}
