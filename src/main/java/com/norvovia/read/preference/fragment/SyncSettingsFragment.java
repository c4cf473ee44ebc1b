/*
 * Shows the sync settings screen, loaded wholly from an XML resource with no listeners attached,
 * and provides the summary text the main settings screen shows for it.
 */
package com.norvovia.read.preference.fragment;

import android.content.Context;
import android.os.Bundle;

import com.norvovia.common.preference.fragment.BasePreferenceFragment;
import com.norvovia.read.ReadResources;

/**
 * Sync preferences fragment.
 */
public class SyncSettingsFragment extends BasePreferenceFragment {

    public static String getSummary(Context context)
    {
        return context.getString(ReadResources.string.sync_settings_summary);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    	super.onCreatePreferences(savedInstanceState, rootKey);

        setPreferencesFromResource(ReadResources.xml.fragment_general_sync, rootKey);
    }

    /**
     * Nothing to wire up; the screen behaves exactly as declared in its XML.
     */
    @Override
    public void setupPreferences(Bundle savedInstanceState)
    {
    }
}
