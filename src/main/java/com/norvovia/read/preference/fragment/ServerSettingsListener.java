/*
 * Adapts the server settings fragment to the validation and change listener interfaces, with kind
 * choosing the target: for validation kind 0 means the address and any other kind the port, and
 * for changes kind 1 means the address and any other kind the port. The fragment wires kinds 0 and
 * 1 to the address preference and 2 and 3 to the port preference.
 */
package com.norvovia.read.preference.fragment;

import androidx.preference.Preference;

import com.norvovia.common.preference.ifc.PreferenceWithValidation;

public final class ServerSettingsListener implements PreferenceWithValidation.OnValidationListener, Preference.OnPreferenceChangeListener {
    public final int kind;
    public final ServerSettingsFragment fragment;

    public ServerSettingsListener(ServerSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public CharSequence validate(CharSequence input) {
        switch (kind) {
            case 0: return ServerSettingsFragment.dispatchValidateAddress(fragment, input);
            default:
                return ServerSettingsFragment.dispatchValidatePort(fragment, input);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        switch (kind) {
            case 1: return ServerSettingsFragment.dispatchAddressChange(fragment, pref, value);
            default:
                return ServerSettingsFragment.dispatchPortChange(fragment, pref, value);
        }
    }
}
