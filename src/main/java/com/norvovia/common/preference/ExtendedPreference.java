/*
 * Plain Preference with license gating. A licensed-feature flag, loaded from XML through
 * LicensedFeaturePreference.loadAttributes, makes isEnabled return false and getSummary return the
 * license expiry message while the license is not active.
 */
package com.norvovia.common.preference;

import license.LicenseMessages;
import license.LicenseUtil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.norvovia.common.preference.ifc.LicensedFeaturePreference;

public class ExtendedPreference extends Preference implements LicensedFeaturePreference {

    private boolean mLicensedFeature;

    public ExtendedPreference(Context context, AttributeSet attributeSet, int styleAttr, int defStyleAttr) {
        super(context, attributeSet, styleAttr, defStyleAttr);
        init(attributeSet);
    }

    public ExtendedPreference(Context context, AttributeSet attributeSet, int styleAttr) {
        super(context, attributeSet, styleAttr);
        init(attributeSet);
    }

    public ExtendedPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    /**
     * This constructor skips init, so the licensed-feature flag stays false until
     * setLicensedFeature is called.
     */
    public ExtendedPreference(Context context) {
        super(context);
    }

    private void init(AttributeSet attributeSet) {
        LicensedFeaturePreference.loadAttributes(this, attributeSet);
    }

    @Override
    public CharSequence getSummary() {
        // Checked on each call, so once the license is active again the normal summary and the
        // preference's own enabled state return.
        if (!mLicensedFeature || LicenseUtil.getLicenseInfo().isActive()) {
            return super.getSummary();
        }

        // If the preference represents a licensed feature and the license is not valid,
        // then display the license message as the summary of the preference.
        return LicenseMessages.getExpiryMessage(getContext(), LicenseUtil.getLicenseInfo());
    }

    @Override
    public boolean isEnabled() {
        if (mLicensedFeature && !LicenseUtil.getLicenseInfo().isActive()) {
            return false;
        }
        return super.isEnabled();
    }

    @Override
    public boolean isLicensedFeature() {
        return mLicensedFeature;
    }

    @Override
    public void setLicensedFeature(boolean licensedFeature) {
        mLicensedFeature = licensedFeature;
    }

}
