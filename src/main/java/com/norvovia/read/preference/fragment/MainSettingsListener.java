package com.norvovia.read.preference.fragment;

import androidx.preference.Preference;

/**
 * One class serves every main-settings entry, and kind selects the summary. Kind 2 and any unknown
 * kind fall through to the login summary.
 */
public final class MainSettingsListener implements Preference.SummaryProvider<Preference>, Preference.OnPreferenceChangeListener {
    public final int kind;
    public final MainSettingsFragment fragment;

    public MainSettingsListener(MainSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // kind is ignored here, so every change goes to storageChange.
        return MainSettingsFragment.storageChange(fragment, pref, newValue);
    }

    @Override
    public CharSequence provideSummary(Preference pref) {
        switch (kind) {
            case 0: return MainSettingsFragment.getReadingSummary(fragment, pref);
            case 1: return MainSettingsFragment.getStorageSummary(fragment, pref);
            case 3: return MainSettingsFragment.getMapSummary(fragment, pref);
            case 4: return MainSettingsFragment.getSyncSummary(fragment, pref);
            default:
                return MainSettingsFragment.getLoginSummary(fragment, pref);
        }
    }
}
