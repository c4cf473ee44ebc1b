/*
 * Registers a SirtPreference with DualSirtSettingsFragment under a fixed index and relays its
 * connection changes back with that index, so the fragment can tell its SIRT preferences apart.
 */
package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

import com.norvovia.common.preference.SirtPreference;

public final class SirtStateCallback implements
        DualSirtSettingsFragment.Call,
        SirtPreference.StateChangeListener {

    public final DualSirtSettingsFragment fragment;
    public final int index;

    public SirtStateCallback(DualSirtSettingsFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override public void call(Preference p) {
        // p must be a SirtPreference, or this cast throws ClassCastException.
        SirtPreference sp = (SirtPreference)p;
        fragment.setSirtStateListener(index, sp);
    }

    @Override public void onStateChanged(SirtPreference sp, boolean isConnected) {
        fragment.onSirtConnectionToggled(index, sp, isConnected);
    }
}
