/*
 * Builds the main settings screen. Each header gets its summary from its sub-screen's getSummary,
 * and the storage list is configured. The storage list is enabled only when more than one external
 * files directory is present. Its summary shows the chosen entry, or internal memory text, and
 * choosing a new value calls selectStorageType on the application.
 */
package com.norvovia.read.preference.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.preference.fragment.BaseMainSettingsFragment;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.ReadResources;

import app.shell.AppComponent;

import java.io.File;

public class MainSettingsFragment extends BaseMainSettingsFragment {

    CharSequence provideStorageSummary(Preference preference) {
        // getExternalFilesDirs can hold null entries for volumes that are not available, so only
        // non-null ones are counted. For example, [primary, null] counts 1, which gives the
        // no-SD-card summary.
        File[] externalFilesDirs = getContext().getExternalFilesDirs(null);
        int numberOfExternals = 0;
        for(File file: externalFilesDirs) {
            if (file != null) {
                numberOfExternals++;
            }
        }
        if (numberOfExternals > 1) {
            ListPreference listPreference = (ListPreference) preference;
            CharSequence storageName = listPreference.getEntry();
            // getEntry is empty or null when the stored value matches no entry, so the internal
            // memory text is shown instead.
            if (TextUtils.isEmpty(storageName)) {
                storageName = getString(ReadResources.string.use_internal_memory);
            }
            return storageName;
        } else {
            return getString(ReadResources.string.summary_storage_no_sd_card);
        }
    }
    boolean onStorageChange(Preference preference, Object newValue) {
        final AppComponent application = (AppComponent)getContext().getApplicationContext();
        String type = (String)newValue;
        ((BaseReadApplication) application).selectStorageType(type);
        // Returning true lets the preference store the new value after the application has
        // switched storage.
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        setPreferencesFromResource(ReadResources.xml.pref_main, rootKey);
    }

    @Override
    public void setupPreferences(Bundle savedInstanceState) {
        super.setupPreferences(savedInstanceState);

        findPreference(ReadResources.string.key_reading_header).setSummaryProvider((Preference.SummaryProvider) preference ->
                ReadingSettingsFragment.getSummary(getContext()));

        ListPreference storageListPref = (ListPreference) findPreference(ResourceIds.string.key_selected_storage);
        // Same count as in provideStorageSummary, done once here to set the enabled state. The
        // summary provider counts again each time it is asked.
        File[] externalFilesDirs = getContext().getExternalFilesDirs(null);
        int numberOfExternals = 0;
        for(File file: externalFilesDirs) {
            if (file != null) {
                numberOfExternals++;
            }
        }
        storageListPref.setEnabled(numberOfExternals > 1);
        // The provider runs each time the summary is shown, so the text follows the current entry
        // and the volumes present at that moment.
        storageListPref.setSummaryProvider(new Preference.SummaryProvider() {
            @Override
            public CharSequence provideSummary(Preference preference) {
                return provideStorageSummary(preference);
            }
        });
        storageListPref.setOnPreferenceChangeListener((preference,newValue)-> onStorageChange(preference,newValue));

        findPreference(ReadResources.string.key_maps_header).setSummaryProvider((Preference.SummaryProvider) preference ->
                MapSettingsFragment.getSummary(getContext()));

        findPreference(ReadResources.string.key_sync_header).setSummaryProvider((Preference.SummaryProvider) preference ->
                SyncSettingsFragment.getSummary(getContext()));

        findPreference(ResourceIds.string.key_login_header).setSummaryProvider((Preference.SummaryProvider) preference ->
                LoginSettingsFragment.getSummary(getContext()));
    }
}
