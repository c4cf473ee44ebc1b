/*
 * Settings screen for import and export options: on creation it first moves values stored under
 * legacy directory keys onto their current keys, then inflates the preference layout. Setup looks
 * up the directory, recipient, method and separator preferences, wires change listeners on the two
 * method lists and summary providers on the two separator lists, and applies the stored methods
 * once so the directory fields start with the right visibility. Later method changes go through
 * the listeners into the same two visibility routines, which for local export also clear a saved
 * directory that can no longer be accessed.
 */
package com.norvovia.common.preference.fragment;

import app.meter.AppSettings;
import app.meter.HybridPreferenceDataStore;
import app.meter.NorvoviaUtil;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.exception.FileCopyException;
import com.norvovia.common.exception.UriAccessException;
import com.norvovia.common.preference.ExtendedEditTextPreference;

public class ImportExportOptionsFragment extends BasePreferenceFragment {
    protected ExtendedEditTextPreference mEmailExportRecipient;
    protected ExtendedEditTextPreference mFtpImportDirectory;
    protected ExtendedEditTextPreference mFtpExportDirectory;
    protected EditTextPreference mLocalExportDirectory;
    protected ListPreference mImportMethod;
    protected ListPreference mExportMethod;
    protected ListPreference mDecimalSeparator;
    protected ListPreference mThousandsSeparator;

    public static String getSummary(Context context) {
        return context.getString(com.norvovia.common.ResourceIds.string.import_export_summary);
    }

    /**
     * Called before the new value is stored, so it passes newValue rather than reading the list;
     * returning true lets the change be saved.
     */
    boolean onImportMethodChanged(Preference preference, Object newValue) {
        updateImportDirectoryProps((String) newValue);
        return true;
    }

    boolean onExportMethodChanged(Preference preference, Object newValue) {
        updateExportDirectoryProps((String) newValue);
        return true;
    }

    /**
     * A null value means no separator has been chosen and is shown as the system default label;
     * otherwise the label of the selected entry is shown rather than its stored value.
     */
    CharSequence getDecimalSeparatorSummary(Preference preference) {
        ListPreference listPreference = (ListPreference) preference;
        if (listPreference.getValue() == null)
            return getString(ResourceIds.string.system_default);
        else
            return listPreference.getEntry();
    }

    /**
     * Follows the same rule as the decimal separator: a null value shows the system default label.
     */
    CharSequence getThousandsSeparatorSummary(Preference preference) {
        ListPreference listPreference = (ListPreference) preference;
        if (listPreference.getValue() == null)
            return getString(ResourceIds.string.system_default);
        else
            return listPreference.getEntry();
    }

    /**
     * Migrates legacy keys: a combined import/export directory becomes the export directory, a
     * single FTP directory is copied to both the FTP import and FTP export keys, and a stored
     * import directory is dropped. Each old key is removed after copying, so a later run finds
     * nothing and does no work.
     */
    private void upgradeImportExportDirPreferences() {
        HybridPreferenceDataStore pref = AppSettings.getPreferences();
        String importExportDir = pref.getStringForResource(com.norvovia.common.ResourceIds.string.key_import_export_directory, null);
        if (importExportDir != null) {
            pref.putStringForResource(com.norvovia.common.ResourceIds.string.key_export_directory, importExportDir);
            pref.removeForResource(com.norvovia.common.ResourceIds.string.key_import_export_directory);
        }
        String ftpDir = pref.getStringForResource(com.norvovia.common.ResourceIds.string.key_ftp_directory, null);
        if (ftpDir != null) {
            pref.putStringForResource(com.norvovia.common.ResourceIds.string.key_ftp_import_directory, ftpDir);
            pref.putStringForResource(com.norvovia.common.ResourceIds.string.key_ftp_export_directory, ftpDir);
            pref.removeForResource(com.norvovia.common.ResourceIds.string.key_ftp_directory);
        }
        if (pref.getStringForResource(com.norvovia.common.ResourceIds.string.key_import_directory, null) != null)
            pref.removeForResource(com.norvovia.common.ResourceIds.string.key_import_directory);
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // Migration runs before inflation so the preferences created next find their values
        // already under the new keys.
        upgradeImportExportDirPreferences();
        setPreferencesFromResource(com.norvovia.common.R.xml.pref_expimp, rootKey);
    }

    @Override
    public void setupPreferences(@Nullable Bundle savedInstanceState) {
        // The casts assume the layout declares each key with this preference type.
        mLocalExportDirectory = (EditTextPreference) findPreference(com.norvovia.common.ResourceIds.string.key_export_directory);
        mFtpExportDirectory = (ExtendedEditTextPreference) findPreference(com.norvovia.common.ResourceIds.string.key_ftp_export_directory);
        mFtpImportDirectory = (ExtendedEditTextPreference) findPreference(com.norvovia.common.ResourceIds.string.key_ftp_import_directory);
        mEmailExportRecipient = (ExtendedEditTextPreference) findPreference(com.norvovia.common.ResourceIds.string.key_mail_export_recipient);
        mImportMethod = (ListPreference) findPreference(com.norvovia.common.ResourceIds.string.key_import);
        mExportMethod = (ListPreference) findPreference(com.norvovia.common.ResourceIds.string.key_export);
        mDecimalSeparator = (ListPreference) findPreference(com.norvovia.common.ResourceIds.string.key_import_export_decimal_separator);
        mThousandsSeparator = (ListPreference) findPreference(com.norvovia.common.ResourceIds.string.key_import_export_thousands_separator);
        mImportMethod.setOnPreferenceChangeListener(this::onImportMethodChanged);
        mExportMethod.setOnPreferenceChangeListener(this::onExportMethodChanged);
        mDecimalSeparator.setSummaryProvider(this::getDecimalSeparatorSummary);
        mThousandsSeparator.setSummaryProvider(this::getThousandsSeparatorSummary);

        // The listeners fire only on later changes, so the stored methods are applied here once to
        // set the initial visibility.
        updateImportDirectoryProps(mImportMethod.getValue());
        updateExportDirectoryProps(mExportMethod.getValue());
    }

    /**
     * Shows the local export directory only for the local storage method and the FTP export
     * directory only when the method is neither email nor local storage, so for email both are
     * hidden; a null method matches neither value and shows the FTP field.
     */
    public void updateExportDirectoryProps(String methodValue) {
        boolean isEmailMethod = getString(com.norvovia.common.ResourceIds.string.import_export_method_email_value).equals(methodValue);
        boolean isLocalMethod = getString(com.norvovia.common.ResourceIds.string.import_export_method_local_storage_value).equals(methodValue);
        mLocalExportDirectory.setVisible(!isEmailMethod && isLocalMethod);
        if (!isEmailMethod && isLocalMethod) {
            Context context = getContext();
            String exportUri = mLocalExportDirectory.getText();
            // Without a context or a saved directory there is nothing to check; otherwise a
            // directory that is not accessible, or whose lookup throws, has its text cleared.
            if (context != null && exportUri != null) {
                boolean isValid = false;
                try {
                    isValid = NorvoviaUtil.getSourceDirectory(context, NorvoviaUtil.parseUri(exportUri)).isAccessible();
                } catch (FileCopyException | UriAccessException e) {
                    // not valid
                }
                if (!isValid) {
                    mLocalExportDirectory.setText(null);
                }
            }
        }
        mFtpExportDirectory.setVisible(!isEmailMethod && !isLocalMethod);
    }

    /**
     * The FTP import directory is hidden only for local storage; any other value, including email
     * or null, shows it.
     */
    public void updateImportDirectoryProps(String methodValue) {
        boolean isLocalMethod = getString(com.norvovia.common.ResourceIds.string.import_export_method_local_storage_value).equals(methodValue);
        mFtpImportDirectory.setVisible(!isLocalMethod);
    }
}
