/*
 * Marks a Preference as a licensed feature, and loadAttributes reads that flag from the
 * licensedFeature XML attribute.
 */
package com.norvovia.common.preference.ifc;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.norvovia.common.R;

public interface LicensedFeaturePreference
{
    boolean isLicensedFeature();
    void setLicensedFeature(boolean isLicensed);

    static <P extends Preference & LicensedFeaturePreference> void loadAttributes(P preference, AttributeSet attrs)
    {
        // No Reading
        if (attrs == null)
            return;

        // Read
        Context context = preference.getContext();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LicensedFeaturePreference);
        try
        {
            // Licensed Feature
            boolean isLicensed = array.getBoolean(R.styleable.LicensedFeaturePreference_licensedFeature, false);
            // When attributes are given but licensedFeature is missing, the flag becomes false and
            // overwrites any earlier true. With null attrs, nothing changes.
            preference.setLicensedFeature(isLicensed);
        }
        finally { array.recycle(); }
    }
}
