/*
 * Base for the encryption settings screen. Opening the import preference's dialog shows a
 * confirmation message instead. A confirmed result starts background work with the device ids that
 * subclasses return for the previous, current and next period. A WorkerProgressManager observes
 * that work, and the whole preference screen stays disabled until the work reports a finished
 * state. setupPreferences attaches key validation and summary providers that read the SKS
 * configuration each time they are evaluated.
 */
package com.norvovia.common.preference.fragment;

import app.dialog.MessageDialogFragment;
import app.dialog.DialogResultListener;
import app.dialog.WorkerProgressManager;
import data.transfer.PagePosition;
import app.meter.AppSettings;
import app.meter.MeterKeys;
import config.SksConfig;
import androidx.work.WorkInfo;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.preference.ExtendedEditTextPreference;
import com.norvovia.common.preference.dialog.SksImportSessionKeysTask;

import java.util.UUID;

public abstract class BaseEncryptionSettingsFragment extends BasePreferenceFragment {

    /**
     * Request key shared by the confirmation dialog and the result listener; both must use the
     * same string.
     */
    private static final String REQ_CONFIRM_IMPORT = "norvovia:EncryptionSettingsFragment:REQ_CONFIRM_IMPORT";

    private WorkerProgressManager mWorkerProgressManager;

    public abstract long[] getDevices(PagePosition period);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkerProgressManager = new WorkerProgressManager(null, this);
        mWorkerProgressManager.setObserver(this::onWorkProgressChanged);
        // Registered in onCreate with the fragment as lifecycle owner, so a confirmation arriving
        // after recreation still reaches startImportSessionKeys.
        getChildFragmentManager().setFragmentResultListener(REQ_CONFIRM_IMPORT, this, new DialogResultListener() {
            @Override
            public void onConfirmed(Bundle resultInfo) {
                startImportSessionKeys();
            }
        });
    }

    // Preferences are enabled only once the tracked work has finished.
    private void onWorkProgressChanged(WorkInfo progress) {
        // A null WorkInfo counts as not finished, so the screen is disabled.
        boolean enabled = progress != null && progress.getState().isFinished();
        getPreferenceScreen().setEnabled(enabled);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        setPreferencesFromResource(com.norvovia.common.R.xml.pref_encryption, rootKey);
    }

    @Override
    public void onStart() {
        super.onStart();
        Preference importKeys = findPreference(ResourceIds.string.key_sks_import_keys);
        if (importKeys != null) {
            SksConfig sksConfig = AppSettings.getSksConfig();
            // Import is offered only when SKS is both enabled and configured.
            importKeys.setEnabled(sksConfig.enabled && sksConfig.isConfigured());
        }
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Only the import key is intercepted; every other preference gets the default dialog.
        if (preference.getKey().equals(getString(ResourceIds.string.key_sks_import_keys))) {
            MessageDialogFragment.ofMessageId(ResourceIds.string.sks_import_confirmation,
                    REQ_CONFIRM_IMPORT).withButtonIds(ResourceIds.string.import_file, 0, 0)
                    .show(getChildFragmentManager(), "ConfirmationDialogFragment");
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public void setupPreferences(Bundle savedInstanceState) {
        ExtendedEditTextPreference srfKey = (ExtendedEditTextPreference) findPreference(ResourceIds.string.key_srf_key);
        if (srfKey != null) {
            srfKey.setOnValidationListener(this::validateSrfKey);
        }
        // Cast to ExtendedEditTextPreference, and provideSrfKeyImportSummary casts again, so this
        // key must map to that type.
        Preference srfKeyWritten = (ExtendedEditTextPreference) findPreference(ResourceIds.string.key_srf_key_written_remote_file);
        if (srfKeyWritten != null) {
            srfKeyWritten.setSummaryProvider(this::provideSrfKeyImportSummary);
        }
        Preference sksSettings = findPreference(ResourceIds.string.key_sks_settings_header);
        if (sksSettings != null) {
            sksSettings.setSummaryProvider(this::provideSksSettingSummary);
        }
    }

    CharSequence provideSksSettingSummary(Preference preference) {
        SksConfig sksConfig = AppSettings.getSksConfig();
        if (!sksConfig.enabled) {
            return getString(ResourceIds.string.sks_disabled);
        }
        return getString(sksConfig.isConfigured() ? ResourceIds.string.sks_configured : ResourceIds.string.sks_not_configured);
    }

    // The file (or the count of files) that the keys were last imported from.
    CharSequence provideSrfKeyImportSummary(Preference preference) {
        return ((ExtendedEditTextPreference) preference).getText();
    }

    private void startImportSessionKeys() {
        SksConfig sksConfig = AppSettings.getSksConfig();
        // Checked again when the result arrives; if either check fails, the confirmation does
        // nothing.
        if (sksConfig.enabled && sksConfig.isConfigured()) {
            UUID workId = SksImportSessionKeysTask.updateSessionKeys(requireContext(), getDevices(PagePosition.PREV),
                    getDevices(PagePosition.CURRENT), getDevices(PagePosition.NEXT));
            mWorkerProgressManager.observeWork(workId);
        }
    }

    CharSequence validateSrfKey(CharSequence value) {
        // Returning null means valid, and a string is the error to show; empty input is accepted,
        // so an empty value returns null.
        if (!TextUtils.isEmpty(value) && !MeterKeys.isValidKey((String) value)) {
            return getString(ResourceIds.string.invalid_encryption_key);
        }
        return null;
    }

    /** Entry for FragmentObserver kind 1: the SKS import work's progress. */
    public static void onSksStatusUpdate(BaseEncryptionSettingsFragment fragment, WorkInfo progress) {
        // Static, so a caller holding a fragment reference can forward progress to the private
        // handler.
        fragment.onWorkProgressChanged(progress);
    }
}
