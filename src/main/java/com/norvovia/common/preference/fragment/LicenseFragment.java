/*
 * Settings screen that shows the current license status, the license owner and the device serial
 * ID, with entry points for requesting and entering a license. The license info is fetched into a
 * field during setup and again on each resume, and the status and owner routines read that field,
 * so it has to be fetched before they run. The serial ID row copies its ID to the clipboard when
 * tapped, the license key field gets a validator that maps validation exceptions to error
 * messages, and a static summary method gives a shorter status text for use outside the fragment.
 */
package com.norvovia.common.preference.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import app.logs.AppLogger;
import license.LicenseInfo;
import license.LicenseUtil;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.common.preference.ExtendedEditTextPreference;
import com.norvovia.common.preference.dialog.LicenseDialogPreference;
import com.norvovia.common.security.exception.IncorrectApplicationException;
import com.norvovia.common.security.exception.InvalidLicenseException;
import com.norvovia.common.security.exception.LicenceEncoderException;

import java.text.DateFormat;

public class LicenseFragment extends BasePreferenceFragment {

    private final static String TAG = "LicenseFragment";

    /**
     * Snapshot of the license read by the status and owner rows; refreshed in setup and on each
     * resume.
     */
    private LicenseInfo mLicense;

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);

        setPreferencesFromResource(com.norvovia.common.R.xml.pref_license, rootKey);
    }

    @Override
    public void onResume() {
        // Fetched again on resume so the status title reflects a license that changed while the
        // screen was paused.
        super.onResume();
        mLicense = LicenseUtil.getLicenseInfo();
        updateLicenseSummary();
    }

    @Override
    public void setupPreferences(@Nullable Bundle savedInstanceState) {
        // Must be set before the update calls below, two of which dereference it.
        mLicense = LicenseUtil.getLicenseInfo();

        updateLicenseSummary();
        updateSerialLicenseId();
        updateDeviceSerialId();
        updateRequestLicensePreference();
        updateLicenseKeyPreference();
    }

    private static String getFeatureTrialSummary(Context context, LicenseInfo licenseInfo) {
        return context.getString(com.norvovia.common.ResourceIds.string.limited_feature_trial_summary);
    }

    /**
     * Maps license.type minus one to a message: 1 is a feature trial, 2 a time trial and 3 a dated
     * license, both showing days left while active and an expired text otherwise, and 4 an
     * unlimited license. A type 4 license that is not active, or any other type, is reported to
     * the logger and yields an empty string, so the result is never null.
     */
    @NonNull
    public static String getSummary(Context context) {
        String summary;
        LicenseInfo license = LicenseUtil.getLicenseInfo();
        if (license.isActive()) {
            // Narrowed to int because the plural lookup takes an int; the value both chooses the
            // plural form and fills the format argument, so a value of 1 picks the singular form
            // and prints 1.
            int daysLeft = (int) license.getDaysLeft();
            switch (license.type - 1) {
                case 0:
                    summary = getFeatureTrialSummary(context, license);
                    break;
                case 1:
                    summary = context.getResources().getQuantityString(com.norvovia.common.ResourceIds.plurals.time_trial_license_expires_in, daysLeft, daysLeft);
                    break;
                case 2:
                    summary = context.getResources().getQuantityString(com.norvovia.common.ResourceIds.plurals.license_expires_in, daysLeft, daysLeft);
                    break;
                case 3:
                    summary = context.getString(com.norvovia.common.ResourceIds.string.infinite_license_valid);
                    break;
                default:
                    AppLogger.instance.reportException(new NorvoviaRuntimeException("Unhandled license type: " + String.valueOf(license.type)), TAG);
                    summary = "";
            }
        } else {
            switch (license.type - 1) {
                case 0:
                    summary = getFeatureTrialSummary(context, license);
                    break;
                case 1:
                    summary = context.getString(com.norvovia.common.ResourceIds.string.time_trial_license_expired);
                    break;
                case 2:
                    summary = context.getString(com.norvovia.common.ResourceIds.string.license_expired);
                    break;
                default:
                    AppLogger.instance.reportException(new NorvoviaRuntimeException("Unexpected license type " + String.valueOf(license.type)), TAG);
                    summary = "";
            }
        }
        return summary;
    }

    /**
     * Does nothing when the fragment is detached or has no context; any failure getting the
     * fingerprint or the clipboard service shows a long error toast instead of the copied message.
     * Returns true in every case so the click counts as handled.
     */
    boolean copySerialIdToClipboard(Preference preference) {
        if (isAdded() && getContext() != null) {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(getString(ResourceIds.string.serial_id_title),
                        LicenseUtil.getFingerprint());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getActivity(), ResourceIds.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                showUnableToGenerateSerialIdMessage();
            }
        }
        return true;
    }

    /**
     * A fingerprint lookup that throws, or that returns null or empty, falls back to the generic
     * serial ID summary text.
     */
    CharSequence getSerialIdSummary(Preference preference) {
        String fingerprint = null;
        try {
            fingerprint = LicenseUtil.getFingerprint();
        } catch (Exception e) {
            // we will handle this below in method
        }
        if (fingerprint == null || fingerprint.isEmpty()) {
            return getString(ResourceIds.string.serial_id_summary);
        } else {
            return fingerprint;
        }
    }

    /**
     * Each known validation exception is mapped to its own message resource, and that message is
     * returned as the validation result.
     */
    CharSequence validateLicenseKey(CharSequence licenseKey) {
        int errorMessageId = 0;
        try {
            LicenseUtil.validate((String)licenseKey);
            errorMessageId = ResourceIds.string.license_key_expired;
        } catch (IncorrectApplicationException e) {
            errorMessageId = ResourceIds.string.incorrect_application;
        } catch (InvalidLicenseException e) {
            errorMessageId = ResourceIds.string.license_key_invalid;
        } catch (LicenceEncoderException e) {
            errorMessageId = ResourceIds.string.unable_to_generate_serial_id;
        }
        return getString(errorMessageId);
    }

    boolean showRequestLicenseDialog(Preference preference) {
        requireContext().getApplicationContext();
        LicenseDialogPreference requestLicenseDialog = LicenseDialogPreference.newInstance(getString(ResourceIds.string.request_license));
        requestLicenseDialog.show(getParentFragmentManager(), "norvovia:BaseMainSettingsFragment:custom_dialog_fragment");
        return true;
    }

    private void showUnableToGenerateSerialIdMessage() {
        Toast.makeText(getActivity(), ResourceIds.string.unable_to_generate_serial_id, Toast.LENGTH_LONG).show();
    }

    /**
     * Skips wiring silently when the layout has no fingerprint row; the same null check guards
     * each of the update routines below.
     */
    private void updateDeviceSerialId() {
        Preference preference = findPreference(com.norvovia.common.ResourceIds.string.key_fingerprint);
        if (preference == null) {
            return;
        }
        preference.setSummaryProvider(this::getSerialIdSummary);
        preference.setOnPreferenceClickListener(this::copySerialIdToClipboard);
    }

    private void updateLicenseKeyPreference() {
        ExtendedEditTextPreference licenseKeyPreference = (ExtendedEditTextPreference) findPreference(com.norvovia.common.ResourceIds.string.key_license_key);
        if (licenseKeyPreference == null) {
            return;
        }
        licenseKeyPreference.setOnValidationListener(this::validateLicenseKey);
    }

    /**
     * The expiry date is formatted with the default locale's date style even for types that do not
     * show it. Types follow the same minus-one mapping as getSummary, but here active time trials
     * and dated licenses show the expiry date rather than days left, and the unlimited type shows
     * its text whether active or not.
     */
    private void updateLicenseSummary() {
        String summary;
        String expiryDate = DateFormat.getDateInstance().format(mLicense.getExpiryMillis());
        switch (mLicense.type - 1) {
            case 0:
                summary = getFeatureTrialSummary(requireContext(), mLicense);
                break;
            case 1:
                summary = mLicense.isActive() ?
                        getResources().getString(ResourceIds.string.trial_license_until, expiryDate) :
                        getResources().getString(ResourceIds.string.time_trial_license_expired);
                break;
            case 2:
                summary = mLicense.isActive() ?
                        getResources().getString(ResourceIds.string.license_until, expiryDate) :
                        getResources().getString(ResourceIds.string.license_expired);
                break;
            case 3:
                summary = getString(ResourceIds.string.infinite_license_valid);
                break;
            default:
                AppLogger.instance.reportException(new NorvoviaRuntimeException("Unexpected license type " + String.valueOf(mLicense.type)), TAG);
                summary = "";
        }
        Preference preference = findPreference(com.norvovia.common.ResourceIds.string.key_license_status);
        if (preference == null) {
            return;
        }
        // The summary goes into the title, parsed as HTML in compact mode so markup in the string
        // resources is rendered.
        preference.setTitle(Html.fromHtml(summary, Html.FROM_HTML_MODE_COMPACT));
    }

    private void updateRequestLicensePreference() {
        Preference preference = findPreference(com.norvovia.common.ResourceIds.string.key_request_license);
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(this::showRequestLicenseDialog);
    }

    private void updateSerialLicenseId() {
        Preference preference = findPreference(com.norvovia.common.ResourceIds.string.key_license_id);
        if (preference == null) {
            return;
        }
        // An empty owner hides the row; otherwise the owner is formatted into the title string and
        // rendered as HTML.
        boolean isEmpty = mLicense.owner.isEmpty();

        preference.setVisible(!isEmpty);

        if (!isEmpty) {
            String title = getString(ResourceIds.string.license_id_title, mLicense.owner);
            preference.setTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
        }
    }
}
