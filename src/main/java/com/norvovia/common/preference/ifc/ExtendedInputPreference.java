/*
 * Adds an input type and an input hint to EditTextPreference subclasses, and loadAttributes reads
 * both from the XML attribute set.
 */
package com.norvovia.common.preference.ifc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

import com.norvovia.common.R;

public interface ExtendedInputPreference
{
    Integer getInputType();
    void setInputType(Integer type);
    CharSequence getInputHint();
    void setInputHint(CharSequence hint);

    static <P extends EditTextPreference & ExtendedInputPreference> void loadAttributes(P preference, AttributeSet attrs)
    {
        // No Reading
        if (attrs == null)
            return;

        // Read
        Context context = preference.getContext();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExtendedInputPreference);
        try
        {
            // Input Type
            int inputType = array.getInt(R.styleable.ExtendedInputPreference_android_inputType, -1);
            // A value of -1 marks an absent android:inputType, so the preference keeps its earlier
            // input type unless the attribute is given.
            if (inputType != -1)
                preference.setInputType(inputType);

            // Input Hint
            CharSequence hint = array.getText(R.styleable.ExtendedInputPreference_inputHint);
            // Unlike the input type, the hint is always set, so a missing attribute stores null
            // and clears any earlier hint.
            preference.setInputHint(hint);
        }
        finally { array.recycle(); }
    }
}
