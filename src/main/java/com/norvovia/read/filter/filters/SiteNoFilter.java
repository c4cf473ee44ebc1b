/*
 * Filter keyed "siteNo" that accepts a Meter whose site number contains the filter text, ignoring
 * case. A null site number never matches a non-empty filter.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * The site no filter.
 */
public class SiteNoFilter extends StringFilter {

    /** Constructor. */
    public SiteNoFilter() {
        super("siteNo");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            // Example: filter "12" matches site number "0123", since contains finds the text
            // anywhere.
            return mValue == null || mValue.isEmpty() || // filter doesn't apply
                (null != meter.getSiteNo() &&
                    meter.getSiteNo().toLowerCase()
                        .contains(mValue.toLowerCase()));
        }
        return false;
    }
}
