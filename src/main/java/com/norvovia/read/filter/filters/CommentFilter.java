/*
 * Filter keyed "comment" over a Meter's readout. "*" accepts readouts that have a comment and "!*"
 * those without. Any other non-empty text must appear, ignoring case, in either the comment or the
 * custom comment.
 */
package com.norvovia.read.filter.filters;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

/**
 * The comment filter.
 */
public class CommentFilter extends StringFilter {

    /** Constructor. */
    public CommentFilter() {
        super("comment");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;

            if (mValue == null || mValue.isEmpty()) { // filter doesn't apply
                return true;
            }
            // The wildcards must equal the whole filter text, so "*abc" falls through to the
            // substring search, where the asterisk is looked for literally.
            if (mValue.equals("*")) {
                return meter.getReadout().hasComment();
            }
            if (mValue.equals("!*")) {
                return !meter.getReadout().hasComment();
            }
            // Either field can match, and a null field is skipped. Example: filter "leak" matches
            // custom comment "Small LEAK" even when the comment is null.
            return (null != meter.getReadout().getComment() &&
                        meter.getReadout().getComment().toLowerCase()
                        .contains(mValue.toLowerCase())) ||
                (null != meter.getReadout().getCustomComment() &&
                        meter.getReadout().getCustomComment().toLowerCase()
                        .contains(mValue.toLowerCase()));
        }
        return false;
    }
}
