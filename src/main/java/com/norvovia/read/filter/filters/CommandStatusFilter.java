/*
 * Filter keyed "commandStatus" that accepts a Meter whose readout's command status equals any
 * selected status. With nothing selected it accepts every Meter, and input that is not a Meter is
 * rejected.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.enums.CommandStatus;
import com.norvovia.common.filter.filters.EnumFilter;
import com.norvovia.common.model.Meter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The command status filter.
 */
public class CommandStatusFilter extends EnumFilter<CommandStatus> {

    /** Constructor. */
    public CommandStatusFilter() {
        super("commandStatus");
    }


    /**
     * {@inheritDoc}
     * @see EnumFilter#getAllValues()
     */
    @Override
    public final List<CommandStatus> getAllValues() {
        // A new resizable list of every status is returned on each call.
        return new ArrayList<>(Arrays.asList(CommandStatus.values()));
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
            for (CommandStatus filterValue : mValues) {
                // The same readout is read on every pass; the loop stops at the first selected
                // status that equals it.
                CommandStatus currentValue = meter.getReadout().getCommandStatus();
                if (currentValue == filterValue) {
                    match = true;
                    break;
                }
            }

            // An empty selection skips the loop, and this forces match to true.
            if (mValues.isEmpty()) {
                match = true;
            }
            return match;
        }
        return false;
    }
}
