/*
 * Filter keyed "siteId" that accepts a Meter whose site id contains the filter text, ignoring
 * case. A null site id never matches a non-empty filter.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * The site id filter.
 */
public class SiteIdFilter extends StringFilter {

    /** Constructor. */
    public SiteIdFilter() {
        super("siteId");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            // Example: filter "s1" matches site id "AS12", since both are lowercased.
            return mValue == null || mValue.isEmpty() || // filter doesn't apply
                (null != meter.getSiteId() &&
                    meter.getSiteId().toLowerCase()
                        .contains(mValue.toLowerCase()));
        }
        return false;
    }
}
