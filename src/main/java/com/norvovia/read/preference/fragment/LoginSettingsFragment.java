/*
 * Runs the login settings screen, whose switch turns biometric login on or off. Turning it on
 * stores the application's selectedKey as the biometric user and saves a password wrapper built
 * from pendingKey and that user's salt. Turning it off first asks for confirmation. The answer
 * arrives through the child fragment result listener, which either removes both stored values or
 * sets the switch back on. The switch is disabled when the device cannot authenticate, or when the
 * stored user differs from the selected one.
 */
package com.norvovia.read.preference.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.SwitchPreferenceCompat;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.model.User;
import com.norvovia.common.preference.fragment.BasePreferenceFragment;
import com.norvovia.read.BaseReadApplication;

import app.dialog.DialogResultListener;
import app.dialog.MessageDialogFragment;

import androidx.biometric.BiometricManager;

import app.biometric.BiometricLoginHelper;

import app.meter.AppSettings;

public class LoginSettingsFragment extends BasePreferenceFragment {

    private static final String REQ_CONFIRM_DISABLE_BIOMETRIC = "norvovia:LoginSettingsFragment:confirmDisableBiometric";

    public static String getSummary(Context context) {
        return context.getString(ResourceIds.string.login_settings_summary);
    }

    /**
     * Reads the user key that the change listener has just stored, so it must run after that put.
     */
    private void savePasswordForBiometric() {
        BaseReadApplication app = (BaseReadApplication) requireContext().getApplicationContext();
        User selectedUser = app.database.getUser(AppSettings.getString2(ResourceIds.string.key_biometric_login, null));
        BiometricLoginHelper.savePasswordWrapper(app.pendingKey, selectedUser.getSalt());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        setPreferencesFromResource(com.norvovia.common.R.xml.fragment_general_login, rootKey);

        // The confirmation dialog is shown on the child fragment manager with this same request
        // key, so its result is delivered here.
        getChildFragmentManager()
                .setFragmentResultListener(REQ_CONFIRM_DISABLE_BIOMETRIC, this, new DialogResultListener() {
                    // Confirming unchecks the switch and removes both the stored password wrapper
                    // and the stored user key.
                    @Override
                    public void onConfirmed(Bundle bundle) {
                        ((SwitchPreferenceCompat) findPreference(ResourceIds.string.key_biometric_login_switch))
                                .setChecked(false);
                        AppSettings.getPreferences()
                                .removeForResource(ResourceIds.string.key_biometric_login_password_wrapper);
                        AppSettings.getPreferences()
                                .removeForResource(ResourceIds.string.key_biometric_login);
                    }

                    // The change listener already accepted the unchecked state, so cancelling has
                    // to set the switch back to checked.
                    @Override
                    public void onCanceled(Bundle bundle) {
                        ((SwitchPreferenceCompat) findPreference(ResourceIds.string.key_biometric_login_switch))
                                .setChecked(true);
                    }
                });
    }

    @Override
    public void setupPreferences(Bundle savedInstanceState) {
        SwitchPreferenceCompat loginSwitch = (SwitchPreferenceCompat) findPreference(ResourceIds.string.key_biometric_login_switch);

        // Any result other than 0 (BIOMETRIC_SUCCESS) means biometrics cannot be used, so the
        // switch is disabled with a not-supported summary.
        if (BiometricManager.from(requireContext()).canAuthenticate() != 0) {
            loginSwitch.setEnabled(false);
            loginSwitch.setSummaryOff(loginSwitch.getContext()
                    .getString(ResourceIds.string.biometric_login_summary_off_not_supported));
        }
        else {
            loginSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                if (((boolean) newValue)) {
                    String summary = ((BaseReadApplication) requireContext().getApplicationContext()).selectedKey;
                    AppSettings.getPreferences().putStringForResource(ResourceIds.string.key_biometric_login, summary);
                    ((SwitchPreferenceCompat) preference)
                            .setSummaryOn(getResources().getString(ResourceIds.string.biometric_login_summary_on, summary));

                    savePasswordForBiometric();
                }
                else {
                    MessageDialogFragment.ofMessage(getText(ResourceIds.string.remove_saved_biometric_settings),
                            REQ_CONFIRM_DISABLE_BIOMETRIC)
                            .withTitleId(ResourceIds.string.remove_saved_biometric_settings_title)
                            .withButtonIds(android.R.string.ok, android.R.string.cancel, 0)
                            .show(getChildFragmentManager(), "ConfirmationDialogFragment");
                }
                // Returns true in both branches, so the switch shows off even while disabling
                // still waits for confirmation.
                return true;
            });

            if (AppSettings.isBiometricLoginEnabled()) {
                String selectedUser = AppSettings.getString2(ResourceIds.string.key_biometric_login, null);
                loginSwitch.setSummaryOn(getResources().getString(ResourceIds.string.biometric_login_summary_on, selectedUser));

                // When a different user enabled biometric login, the switch is locked, so only the
                // stored user can change it.
                if (!selectedUser.equals(((BaseReadApplication) requireContext().getApplicationContext()).selectedKey)) {
                    loginSwitch.setEnabled(false);
                }
            }
        }
    }
}
