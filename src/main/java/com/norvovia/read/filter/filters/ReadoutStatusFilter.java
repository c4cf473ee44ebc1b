/*
 * Narrows the common readout status filter to seven statuses, in the fixed order listed; matching
 * is inherited unchanged.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.enums.ReadoutStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The readout status filter.
 */
public class ReadoutStatusFilter extends com.norvovia.common.filter.filters.ReadoutStatusFilter {

    /**
     * {@inheritDoc}
     * @see EnumFilter#getAllValues()
     */
    @Override
    public final List<ReadoutStatus> getAllValues() {
        // A new list is built on each call, so callers may change it freely.
        List<ReadoutStatus> values = new ArrayList<>();
        values.add(ReadoutStatus.AUTOMATIC_READ);
        values.add(ReadoutStatus.AUTOMATIC_READ_ALARM);
        values.add(ReadoutStatus.WRONG_KEY);

        values.add(ReadoutStatus.IN_PROGRESS);
        values.add(ReadoutStatus.MANUAL_READ);
        values.add(ReadoutStatus.NOT_READ);
        values.add(ReadoutStatus.WRONG_KEY_READ_MANUALLY);
        return values;
    }
}
