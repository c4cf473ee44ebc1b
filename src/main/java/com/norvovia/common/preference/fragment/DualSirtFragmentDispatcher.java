package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

import com.norvovia.common.preference.SirtPreference;

/**
 * Change events ignore kind and always go to the fragment's SIRT selector handling. Kind only
 * selects the call action.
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
            case 0 -> fragment.updateSirt1Controls(p);
            case 1 -> fragment.updateSirt2Controls(p);
            // Kind 2 and every unlisted kind cast p, so p must be a SirtPreference there.
            case 2 -> fragment.initSirt1Preference((SirtPreference)p);
            default -> fragment.initSirt2Preference((SirtPreference)p);
        }
    }

    @Override public boolean onPreferenceChange(Preference p, Object o) {
        // the fragment's SIRT selector listener: every selection is accepted
        fragment.updatePrefControlsEnableState();
        return true;
    }
}
