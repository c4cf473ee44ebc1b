/*
 * Adapts LicenseFragment methods to click, validation and summary callbacks, so one instance per
 * kind can be attached to license preferences.
 */
package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

import com.norvovia.common.preference.ifc.PreferenceWithValidation;

public final class LicenseDispatcher implements
        Preference.OnPreferenceClickListener,
        PreferenceWithValidation.OnValidationListener,
        Preference.SummaryProvider<Preference> {

    public final int kind;
    public final LicenseFragment fragment;

    public LicenseDispatcher(LicenseFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public boolean onPreferenceClick(Preference p) {
        // Kind 2 copies the serial ID and any other kind opens the license request dialog. The
        // fragment's boolean tells the framework whether the click was handled.
        return switch (kind) {
            case 2 -> fragment.copySerialIdToClipboard(p);
            default -> fragment.showRequestLicenseDialog(p);
        };
    }

    /**
     * Validation and the summary ignore kind, so every instance checks keys and shows the serial
     * ID the same way.
     */
    @Override public CharSequence validate(CharSequence text) {
        return fragment.validateLicenseKey(text);
    }

    @Override public CharSequence provideSummary(Preference p) {
        return fragment.getSerialIdSummary(p);
    }
}
