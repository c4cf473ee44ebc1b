/*
 * Filter keyed "amrChannel" over Meter objects. It accepts a Meter whose AMR channel equals any
 * selected value and accepts every Meter when nothing is selected. Input that is not a Meter is
 * rejected.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.EnumFilter;
import com.norvovia.common.model.Meter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The AMR channel filter.
 */
public class AmrChannelFilter extends EnumFilter<Meter.AmrChannel> {

    /** Constructor. */
    public AmrChannelFilter() {
        super("amrChannel");
    }


    /**
     * {@inheritDoc}
     * @see EnumFilter#getAllValues()
     */
    @Override
    public final List<Meter.AmrChannel> getAllValues() {
        // Wraps the enum's values in a new ArrayList, so each call gives a resizable list the
        // caller can change freely.
        return new ArrayList<>(Arrays.asList(Meter.AmrChannel.values()));
    }

    /**
     * {@inheritDoc}
     * @see BaseFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            boolean match = false;
            for (Meter.AmrChannel filterValue : mValues) {
                // Compared by identity, so a null channel matches only if null was among the
                // selected values.
                Meter.AmrChannel currentValue = meter.getAmrChannel();
                if (currentValue == filterValue) {
                    match = true;
                    break;
                }
            }

            // Checked after the loop, which runs zero times on an empty selection; an empty
            // selection means the filter doesn't apply.
            if (mValues.isEmpty()) {
                match = true;
            }
            return match;
        }
        return false;
    }
}
