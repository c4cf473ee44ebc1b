/*
 * Matches Meter objects whose street contains the filter text, ignoring case. A null or empty
 * filter text matches every Meter, and non-Meter objects never match.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

public class StreetFilter extends StringFilter {

    public StreetFilter() {
        super("street");
    }

    @Override
    public final boolean matches(final Object object) {
        if (object instanceof Meter) {
            final Meter meter = (Meter) object;
            return mValue == null || mValue.isEmpty() || (meter.getStreet() != null && meter.getStreet().toLowerCase().contains(mValue.toLowerCase()));
        }
        return false;
    }
}
