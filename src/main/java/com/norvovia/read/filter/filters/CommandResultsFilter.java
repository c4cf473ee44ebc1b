/*
 * Filter keyed "commandResults" that accepts a Meter when any PAM result of its readout has one of
 * the selected statuses. With nothing selected it accepts every Meter, and input that is not a
 * Meter is rejected.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.enums.PamStatus;
import com.norvovia.common.filter.filters.EnumFilter;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.PamResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The command results filter.
 */
public class CommandResultsFilter extends EnumFilter<PamStatus> {

    /** Constructor. */
    public CommandResultsFilter() {
        super("commandResults");
    }


    /**
     * {@inheritDoc}
     * @see EnumFilter#getAllValues()
     */
    @Override
    public final List<PamStatus> getAllValues() {
        // Each call returns a new resizable list of every status.
        return new ArrayList<>(Arrays.asList(PamStatus.values()));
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
            // The outer loop runs over the selected statuses and the inner loop over the readout's
            // results. The inner break leaves only the inner loop, so the check below ends the
            // outer one.
            for (PamStatus filterValue : mValues) {
                // Example: with statuses A and B selected and results of status C then B, A finds
                // nothing; B hits on the second result and both loops stop.
                for (PamResult result : meter.getReadout().getPamResults()) {
                    PamStatus currentValue = result.getStatus();
                    if (currentValue == filterValue) {
                        match = true;
                        break;
                    }
                }
                if (match) {
                    break;
                }
            }

            // An empty selection runs neither loop, and match is then forced to true.
            if (mValues.isEmpty()) {
                match = true;
            }
            return match;
        }
        return false;
    }
}
