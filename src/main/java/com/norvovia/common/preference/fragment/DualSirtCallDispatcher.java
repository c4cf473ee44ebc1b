/*
 * Runs one of five DualSirtSettingsFragment actions on a preference, chosen by a fixed kind, so
 * one class can serve as several Call implementations.
 */
package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

import com.norvovia.common.preference.SirtPreference;

public final class DualSirtCallDispatcher implements DualSirtSettingsFragment.Call {

    public final int kind;

    public DualSirtCallDispatcher(int kind) {
        this.kind = kind;
    }

    @Override public final void call(Preference p) {
        // Any kind outside 0 to 3 gets the Bluetooth-off icon, and kind 1 needs p to be a
        // SirtPreference or the cast throws ClassCastException.
        switch (kind) {
            case 0 -> DualSirtSettingsFragment.applySirtListModel(p);
            case 1 -> ((SirtPreference)p).updateSwitch();
            case 2 -> DualSirtSettingsFragment.applySirt2ListModel(p);
            case 3 -> DualSirtSettingsFragment.applyBluetoothOnIcon(p);
            default -> DualSirtSettingsFragment.applyBluetoothOffIcon(p);
        }
    }
}
