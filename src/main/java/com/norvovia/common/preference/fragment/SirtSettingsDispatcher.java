/*
 * Connects SirtSettingsFragment preferences to the fragment's static dispatch methods, choosing
 * the change handler by kind while every instance shares one summary method.
 */
package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

public final class SirtSettingsDispatcher implements
        Preference.OnPreferenceChangeListener,
        Preference.SummaryProvider<Preference> {

    public final int kind;
    public final SirtSettingsFragment fragment;

    public SirtSettingsDispatcher(SirtSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public boolean onPreferenceChange(Preference p, Object v) {
        // Kind 0 is the SIRT switch, kind 1 the SIRT selection, and every other kind the protocol
        // preference. The returned boolean decides whether the framework stores the new value.
        return switch (kind) {
            case 0 -> SirtSettingsFragment.dispatchSirtSwitchChanged(fragment, p, v);
            case 1 -> SirtSettingsFragment.dispatchSirtSelectionChanged(fragment, p, v);
            default -> SirtSettingsFragment.dispatchProtocolPreferenceChanged(fragment, p, v);
        };
    }

    @Override public CharSequence provideSummary(Preference p) {
        return SirtSettingsFragment.dispatchSirtSummary(fragment, p);
    }
}
