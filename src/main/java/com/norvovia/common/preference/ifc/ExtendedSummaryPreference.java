/*
 * Declares two alternate summary texts, one for the set case and one for the not-set case, on any
 * Preference, and loadAttributes reads both from the XML attribute set.
 */
package com.norvovia.common.preference.ifc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.norvovia.common.R;

public interface ExtendedSummaryPreference
{
    CharSequence getSummaryWhenSet();
    void setSummaryWhenSet(CharSequence summary);
    CharSequence getSummaryWhenNotSet();
    void setSummaryWhenNotSet(CharSequence summary);

    static <P extends Preference & ExtendedSummaryPreference> void loadAttributes(P preference, AttributeSet attrs)
    {
        // No Reading
        if (attrs == null)
            return;

        // Read
        Context context = preference.getContext();
        // This point is reached only with non-null attrs, and the finally block recycles the array
        // even if a setter throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExtendedSummaryPreference);
        try
        {
            // Summary When Set
            CharSequence whenSet = array.getText(R.styleable.ExtendedSummaryPreference_summaryWhenSet);
            // Both texts are set even when their attribute is missing, so an absent attribute
            // replaces any earlier text with null.
            preference.setSummaryWhenSet(whenSet);

            // Summary When Not Set
            CharSequence whenNotSet = array.getText(R.styleable.ExtendedSummaryPreference_summaryWhenNotSet);
            // This setter gets the same treatment: a missing summaryWhenNotSet attribute stores
            // null.
            preference.setSummaryWhenNotSet(whenNotSet);
        }
        finally { array.recycle(); }
    }
}
