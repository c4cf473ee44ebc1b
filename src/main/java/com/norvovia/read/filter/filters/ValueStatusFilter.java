/*
 * Matches Meter objects whose readout value status is one of the selected statuses, and offers
 * every ValueStatus constant as a choice.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.enums.ValueStatus;
import com.norvovia.common.filter.filters.EnumFilter;
import com.norvovia.common.model.Meter;

import java.util.Arrays;
import java.util.List;

/**
 * Filter that matches meters by meter value status.
 */
public class ValueStatusFilter extends EnumFilter<ValueStatus> {

    public ValueStatusFilter() {
        super("valueStatus");
    }

    @Override
    public final boolean matches(final Object object) {
        if (object instanceof Meter) {
            final Meter meter = (Meter)object;

            for (final ValueStatus s : mValues) {
                if (meter.getReadout().getValueStatus() == s) {
                    return true;
                }
            }

            // This line is reached only when no selected status equals the readout's status. An
            // empty selection therefore matches every Meter, while a non-empty selection rejects
            // it.
            return mValues.isEmpty();
        }

        return false;
    }

    @Override
    public final List<ValueStatus> getAllValues() {
        return Arrays.asList(ValueStatus.values());
    }
}
