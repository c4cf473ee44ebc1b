/*
 * Declares a dependent key for EditTextPreference subclasses and fills it from XML attributes.
 * loadAttributes sets the key only when the attribute is present, so an absent attribute leaves
 * any earlier value in place.
 */
package com.norvovia.common.preference.ifc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

import com.norvovia.common.R;

public interface DependentPreference
{
    String getDependentKey();
    void setDependentKey(String key);

    static <P extends EditTextPreference & DependentPreference> void loadAttributes(P preference, AttributeSet attrs)
    {
        // No Reading
        if (attrs == null)
            return;

        // Read
        Context context = preference.getContext();
        // The TypedArray must be recycled after use, and the finally block does this even if
        // reading throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DependentPreference);
        try
        {
            CharSequence depKey = array.getString(R.styleable.DependentPreference_dependentKey);
            // A missing or empty attribute yields null here, so setDependentKey is skipped.
            if (depKey != null)
                preference.setDependentKey(depKey.toString());

            // Dialog layout attribute is read but not applied
            array.getResourceId(androidx.preference.R.styleable.DialogPreference_dialogLayout, 0);
        }
        finally { array.recycle(); }
    }
}
