/*
 * Login settings screen built around a biometric login switch. setupPreferences disables the
 * switch with an explaining summary when the device cannot authenticate biometrically or no PIN is
 * stored; otherwise it listens for changes. A result listener registered in onCreatePreferences
 * turns the switch off on confirmation and back on on cancel for the disable-confirmation request
 * key.
 */
package com.norvovia.common.preference.fragment;

import androidx.biometric.BiometricManager;
import app.meter.AppSettings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.norvovia.common.ResourceIds;

import app.dialog.DialogResultListener;

public class BaseLoginSettingsFragment extends BasePreferenceFragment {

    public static String getSummary(Context context) {
        return context.getString(ResourceIds.string.login_settings_summary);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        setPreferencesFromResource(com.norvovia.common.R.xml.fragment_general_login, rootKey);
        getChildFragmentManager().setFragmentResultListener(REQ_CONFIRM_DISABLE_BIOMETRIC, this, new DialogResultListener() {
            @Override
            public void onConfirmed(Bundle resultInfo) {
                // Ok.
                SwitchPreferenceCompat biometricLogin = (SwitchPreferenceCompat)findPreference(ResourceIds.string.key_biometric_login_switch);
                biometricLogin.setChecked(false);
            }

            @Override
            public void onCanceled(Bundle resultInfo) {
                // Cancel.
                SwitchPreferenceCompat biometricLogin = (SwitchPreferenceCompat)findPreference(ResourceIds.string.key_biometric_login_switch);
                biometricLogin.setChecked(true);
            }
        });
    }

    @Override
    public void setupPreferences(Bundle savedInstanceState) {
        SwitchPreferenceCompat biometricLogin = (SwitchPreferenceCompat) findPreference(ResourceIds.string.key_biometric_login_switch);

        // 0 means biometric authentication is available.
        int biometricAvailable = BiometricManager.from(requireContext()).canAuthenticate();
        // Any nonzero result disables the switch and returns, skipping the PIN check and the
        // enabled summary.
        if (biometricAvailable != 0) {
            // Biometric login is not supported by the device.
            biometricLogin.setEnabled(false);
            biometricLogin.setSummaryOff(biometricLogin.getContext().getString(ResourceIds.string.biometric_login_summary_off_not_supported));
            return;
        }

        // An empty stored PIN, which is also the default, leaves the switch disabled with no
        // change listener.
        if (AppSettings.getString2(ResourceIds.string.key_security_pin, "").isEmpty()) {
            // Pin isn't set.
            biometricLogin.setEnabled(false);
            biometricLogin.setSummaryOff(biometricLogin.getContext().getString(ResourceIds.string.biometric_login_summary_off_pin_not_set));
        } else {
            biometricLogin.setOnPreferenceChangeListener(this::onBiometricLoginPreferenceChange);
        }

        // Runs whether or not a PIN is set.
        if (AppSettings.isBiometricLoginEnabled()) {
            biometricLogin.setSummaryOn(getResources().getString(ResourceIds.string.enabled));
        }
    }

    boolean onBiometricLoginPreferenceChange(Preference preference, Object newValue) {
        // Only switching on changes the summary; switching off keeps the off summary set earlier.
        boolean isSwitchOn = (boolean)newValue;
        if (isSwitchOn) {
            // Turn switch ON (set summary).
            ((SwitchPreferenceCompat)preference).setSummaryOn(getResources().getString(ResourceIds.string.enabled));
        }
        return true;
    }

    /**
     * The dialog that reports the disable confirmation must use this same key for the listener to
     * receive it.
     */
    private static final String REQ_CONFIRM_DISABLE_BIOMETRIC = "norvovia:LoginSettingsFragment:confirmDisableBiometric";

}
