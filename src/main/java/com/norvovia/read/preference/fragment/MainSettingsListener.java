/*
 * Serves one preference on the main settings screen, chosen by kind: the summary comes from the
 * matching settings fragment's static getSummary or from the main fragment's storage summary, and
 * any value change is handed to the main fragment's storage handler whatever the kind.
 */
package com.norvovia.read.preference.fragment;

import androidx.preference.Preference;

public final class MainSettingsListener implements Preference.SummaryProvider<Preference>, Preference.OnPreferenceChangeListener {
    public final int kind;
    public final MainSettingsFragment fragment;

    public MainSettingsListener(MainSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        return fragment.onStorageChange(pref, newValue);
    }

    @Override
    public CharSequence provideSummary(Preference pref) {
        // Kind 2, and any value other than 0, 1, 3 or 4, falls through to the login summary.
        switch (kind) {
            case 0: return ReadingSettingsFragment.getSummary(fragment.getContext());
            case 1: return fragment.provideStorageSummary(pref);
            case 3: return MapSettingsFragment.getSummary(fragment.getContext());
            case 4: return SyncSettingsFragment.getSummary(fragment.getContext());
            default:
                return LoginSettingsFragment.getSummary(fragment.getContext());
        }
    }
}
