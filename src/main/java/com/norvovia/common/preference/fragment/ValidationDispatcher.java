/*
 * Serves a BaseEncryptionSettingsFragment both as a summary provider and as a validation listener.
 * Only the summary depends on the index.
 */
package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

import com.norvovia.common.preference.ifc.PreferenceWithValidation;

public final class ValidationDispatcher implements PreferenceWithValidation.OnValidationListener, Preference.SummaryProvider {
    public final int index;
    public final BaseEncryptionSettingsFragment fragment;

    public ValidationDispatcher(BaseEncryptionSettingsFragment baseEncryptionSettingsFragment, int index) {
        this.index = index;
        this.fragment = baseEncryptionSettingsFragment;
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        // Index 1 leaves the switch through its empty case and gets the SRF key import summary.
        // Every other index, including 0, hits default and returns the SKS setting summary.
        switch (this.index) {
            default: {
                return this.fragment.provideSksSettingSummary(preference);
            }
            case 1:
        }
        return this.fragment.provideSrfKeyImportSummary(preference);
    }

    @Override
    public CharSequence validate(CharSequence charSequence) {
        return this.fragment.validateSrfKey(charSequence);
    }
}
