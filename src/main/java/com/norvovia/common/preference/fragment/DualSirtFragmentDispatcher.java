package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

import com.norvovia.common.preference.SirtPreference;

/**
 * Change events ignore kind and always go to onSirtPrefChanged. Kind only selects the call action.
 */
public final class DualSirtFragmentDispatcher implements
        DualSirtSettingsFragment.Call,
        Preference.OnPreferenceChangeListener {

    public final int kind;
    public final DualSirtSettingsFragment fragment;

    public DualSirtFragmentDispatcher(DualSirtSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public void call(Preference p) {
        switch (kind) {
            case 0 -> DualSirtSettingsFragment.updateSirt1Controls(fragment, p);
            case 1 -> DualSirtSettingsFragment.updateSirt2Controls(fragment, p);
            // Kind 2 and every unlisted kind cast p, so p must be a SirtPreference there.
            case 2 -> DualSirtSettingsFragment.initSirt1Preference(fragment, (SirtPreference)p);
            default -> DualSirtSettingsFragment.initSirt2Preference(fragment, (SirtPreference)p);
        }
    }

    @Override public boolean onPreferenceChange(Preference p, Object o) {
        return DualSirtSettingsFragment.onSirtPrefChanged(fragment, p, o);
    }
}
