/*
 * Forwards a preference change to one of four handlers, picked by a fixed index. Each handler
 * lives on a different BasePreferenceFragment subclass, so the fragment passed in must match the
 * cast of its branch, or the call throws ClassCastException.
 */
package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

public final class PreferenceChangeDispatcher implements Preference.OnPreferenceChangeListener {
    public final int index;
    public final BasePreferenceFragment fragment;

    public PreferenceChangeDispatcher(BasePreferenceFragment basePreferenceFragment, int index) {
        this.index = index;
        this.fragment = basePreferenceFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object object) {
        int index = this.index;
        BasePreferenceFragment basePreferenceFragment = this.fragment;
        // Index 0, 1 and 2 pick the first three handlers. Any other value, such as 3, falls
        // through to the test-recipient handler. The boolean is returned unchanged, so the handler
        // decides whether the new value is kept.
        switch (index) {
            case 0: {
                return ((AbstractDualSirtConfigFragment) basePreferenceFragment).onProtocolPreferenceChange(preference, object);
            }
            case 1: {
                return ((BaseLoginSettingsFragment) basePreferenceFragment).onBiometricLoginPreferenceChange(preference, object);
            }
            case 2: {
                return ((FtpSettingsFragment) basePreferenceFragment).onProtocolChanged(preference, object);
            }
        }

        return ((SmtpSettingsFragment) basePreferenceFragment).onTestRecipientChanged(preference, object);
    }
}
