/*
 * Shows the SKS preference screen from its XML resource and builds a one-line status text from the
 * stored SKS config.
 */
package com.norvovia.common.preference.fragment;

import app.meter.AppSettings;
import config.SksConfig;

import android.content.Context;
import android.os.Bundle;

import com.norvovia.common.R;

public class SksSettingsFragment extends BasePreferenceFragment {

    /**
     * Static and needing only a Context, so it works without this fragment on screen. A disabled
     * config reports disabled before isConfigured is checked.
     */
    public static String getSummary(final Context context) {
        final SksConfig config = AppSettings.getSksConfig();

        if (!config.enabled)
            return context.getString(R.string.sks_disabled);

        return config.isConfigured() ?
                context.getString(R.string.sks_configured) :
                context.getString(R.string.sks_not_configured);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        setPreferencesFromResource(R.xml.pref_sks, rootKey);
    }

    /**
     * The empty body adds no listeners or state to the inflated preferences.
     */
    @Override
    public void setupPreferences(Bundle savedInstanceState) {

    }
}
