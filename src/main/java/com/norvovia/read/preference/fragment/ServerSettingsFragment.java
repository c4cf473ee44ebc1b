/*
 * Shows the server address and port settings, checks each typed value before it is accepted and
 * copies accepted values into the application's server URL object. Each preference gets two
 * ServerSettingsListener instances, one for validation and one for change notification, which
 * reach this fragment's private handlers through the public static dispatch methods. A validator
 * returns an error message to reject input or null to accept it.
 */
package com.norvovia.read.preference.fragment;

import android.os.Bundle;

import androidx.preference.Preference;

import app.logs.AppLogger;

import com.norvovia.common.preference.ExtendedEditTextPreference;
import com.norvovia.common.preference.fragment.BasePreferenceFragment;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.ReadResources;

/**
 * Server preferences fragment.
 */
public class ServerSettingsFragment extends BasePreferenceFragment
{
    private static final String  TAG                        = ServerSettingsFragment.class.getSimpleName();

    /**
     * Accepts one or more dot-separated labels of letters, digits and hyphens, where no label
     * starts or ends with a hyphen; for example a-b.c matches, while -a, a..b, a trailing dot or
     * an empty string do not.
     */
    private static final String  SERVER_ADDRESS_PATTERN    = "^(([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*" +
                                                                "([A-Za-z0-9]|[A-Za-z0-9][A-Za-z0-9\\-]*[A-Za-z0-9])$";

    private boolean isNotValidHostnameOrIP4Address(String address)
    {
        // A null address is reported as valid; any other value is invalid unless the whole string
        // matches the pattern.
        return address != null && !address.matches(SERVER_ADDRESS_PATTERN);
    }

    private boolean isNotValidPortNumber(String portStr)
    {
        // Starts out of range, so text that fails to parse, null included, ends up invalid.
        int port = 65536;
        try {
            port = Integer.parseInt(portStr);
        } catch (NumberFormatException e) {
            AppLogger.ErrorReporter.log(TAG, "Invalid port number format");
        }

        // Valid ports run from 1 to 65535; for example 0 and 65536 are rejected and 8080 passes.
        return port <= 0 || port >= 65536;
    }

    /**
     * Lets the listener class reach the private validation and change handlers below.
     */
    public static CharSequence dispatchValidateAddress(ServerSettingsFragment fragment, CharSequence input)
    {
        return fragment.validateServerAddress(input);
    }

    public static CharSequence dispatchValidatePort(ServerSettingsFragment fragment, CharSequence input)
    {
        return fragment.validateServerPort(input);
    }

    public static boolean dispatchAddressChange(ServerSettingsFragment fragment, Preference preference, Object newValue)
    {
        return fragment.onServerAddressChange(preference, newValue);
    }

    public static boolean dispatchPortChange(ServerSettingsFragment fragment, Preference preference, Object newValue)
    {
        return fragment.onServerPortChange(preference, newValue);
    }

    private boolean onServerAddressChange(Preference preference, Object newValue)
    {
        // Stores the accepted text on the application object; returning true lets the preference
        // save it as well.
        BaseReadApplication app = (BaseReadApplication)getActivity().getApplication();
        app.serverUrl.address = (String) newValue;
        return true;
    }

    private boolean onServerPortChange(Preference preference, Object newValue)
    {
        BaseReadApplication app = (BaseReadApplication)getActivity().getApplication();
        app.serverUrl.port = (String) newValue;
        return true;
    }

    private CharSequence validateServerAddress(CharSequence object)
    {
        // The message is both logged and returned, and a non-null return makes the validation
        // fail.
        if(isNotValidHostnameOrIP4Address((String) object)) {
            AppLogger.ErrorReporter.log(TAG, getString(ReadResources.string.invalid_server_address_message));
            return getString(ReadResources.string.invalid_server_address_message);
        }
        else
            return null;
    }

    private CharSequence validateServerPort(CharSequence object)
    {
        if(isNotValidPortNumber((String) object)) {
            AppLogger.ErrorReporter.log(TAG, "Invalid port number " + object);
            return getString(ReadResources.string.invalid_port_message);
        }
        return null;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    	super.onCreatePreferences(savedInstanceState, rootKey);

        setPreferencesFromResource(ReadResources.xml.pref_server, rootKey);
    }

    @Override
    public void setupPreferences(Bundle savedInstanceState)
    {
        ExtendedEditTextPreference serverAddressPref = (ExtendedEditTextPreference)findPreference(ReadResources.string.key_server_address);
        serverAddressPref.setOnValidationListener(new ServerSettingsListener(this, 0));
        serverAddressPref.setOnPreferenceChangeListener(new ServerSettingsListener(this, 1));


        ExtendedEditTextPreference serverPortPref = (ExtendedEditTextPreference)findPreference(ReadResources.string.key_server_port);
        serverPortPref.setOnValidationListener(new ServerSettingsListener(this, 2));
        serverPortPref.setOnPreferenceChangeListener(new ServerSettingsListener(this, 3));
    }
}
