/*
 * Shows FTP settings and builds a status summary from the stored FTP configuration. When the
 * protocol changes, the port preference is reset to that protocol's default port.
 */
package com.norvovia.common.preference.fragment;

import config.FtpConfig;

import app.meter.AppSettings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.norvovia.common.R;

public class FtpSettingsFragment extends BasePreferenceFragment {

    /**
     * An empty host means not configured. Flag 2 is tested before flag 3, so a mode matching
     * both reports the first string.
     */
    public static String getSummary(Context context) {

        String value;
        // The configuration is read through AppSettings' context; the argument is used only to
        // resolve strings. Example: non-empty host with flags 3 gives the SFTP text, and an empty
        // host gives not configured regardless of flags.
        FtpConfig cfg = FtpConfig.fromContext(AppSettings.getContext());

        if (!cfg.host.isEmpty())
            if (cfg.flags == 2)
                value = context.getString( R.string.configured_with_ftps);
            else if (cfg.flags == 3)
                value = context.getString(R.string.configured_with_sftp);
            else
                value = context.getString(R.string.configured_no_encryption);
        else
            value = context.getString(R.string.not_configured);

        return value;
    }

    boolean onProtocolChanged(Preference preference, Object value) {

        ListPreference pref = (ListPreference) preference;

        // Choosing the current protocol again is rejected, which also leaves a custom port
        // untouched.
        if (pref.getValue().equals(value))
            return false;

        int flags = FtpConfig.parseProtocol(value.toString());
        String defaultPort;

        // Only flags 3 gets the SFTP default port; every other parsed value gets the FTP default,
        // replacing any port the user typed.
        if (flags == 3)
            defaultPort = getString(R.string.sftp_port_default_value);
        else
            defaultPort = getString(R.string.ftp_port_default_value);

        EditTextPreference port = findPreference(R.string.key_ftp_port);
        port.setText(defaultPort);

        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        super.onCreatePreferences(savedInstanceState, rootKey);
        setPreferencesFromResource(R.xml.pref_ftp, rootKey);
    }

    @Override
    public void setupPreferences(Bundle savedInstanceState) {

        ListPreference protocolPref = findPreference(R.string.key_ftp_protocol);

        // Without the protocol preference, no port reset is wired up.
        if (protocolPref == null)
            return;

        protocolPref.setOnPreferenceChangeListener(this::onProtocolChanged);
    }
}
