/*
 * Base for preference screens that configure one SIRT, chosen by the number passed to the
 * constructor, with the preference keys supplied by subclasses. setupPreferences enables or
 * disables controls from the connection state and writes a status title read from device
 * registers. It then attaches one listener to both protocol switches, builds the external antenna
 * choices, and removes both switches when protocol choice is off. A protocol switch change first
 * forces the other switch on if both would end up off, then rebuilds the antenna list with the new
 * value. setCanChooseProtocol must be called before setupPreferences, because the antenna list and
 * the switch removal both read it.
 */
package com.norvovia.common.preference.fragment;

import app.extract.ReadoutSender;
import app.extract.SirtManager;
import app.meter.AppSettings;
import app.meter.InterfaceType;
import app.meter.NorvoviaUtil;
import app.meter.SirtHelper;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;

import com.norvovia.common.ResourceIds;

import java.util.ArrayList;

/**
 * Fragment that manages dual SIRT type configuration.
 */

public abstract class AbstractDualSirtConfigFragment extends BasePreferenceFragment {

    /**
     * Selects which SIRT requireSirtApi returns and which type name appears in the status title.
     */
    private final int mSirtNumber;
    /**
     * Preference XML resource inflated by onCreatePreferences.
     */
    private final int mResourceId;
    /**
     * When false, both protocols count as available regardless of stored settings, and
     * hideUnusedSirtPreferences removes both switches.
     */
    private boolean mCanChooseProtocol;

    public AbstractDualSirtConfigFragment(int resourceId, int sirtNumber) {
        mResourceId = resourceId;
        mSirtNumber = sirtNumber;
        mCanChooseProtocol = false;
    }

    public abstract int getExternalAntennaUsageKey();
    public abstract int getNorvoviaSrfProtocolSwitchKey();
    public abstract int getWmbusProtocolSwitchKey();
    public abstract int getBupIntervalKey();
    public abstract int getLatIntervalNKey();
    public abstract int getWakeUpIntervalKey();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        setPreferencesFromResource(mResourceId, rootKey);
    }

    // Updates control states and SIRT status and wires the protocol switches.
    @Override
    public void setupPreferences(Bundle savedInstanceState) {
        updatePrefControlsEnableState();
        updateSirtStatus();
        Preference.OnPreferenceChangeListener prefChangeListener = this::onProtocolPreferenceChange;
        // Both switches must exist here; hideUnusedSirtPreferences runs only afterwards, so they
        // are still on the screen at this point.
        findPreference(getNorvoviaSrfProtocolSwitchKey()).setOnPreferenceChangeListener(prefChangeListener);
        findPreference(getWmbusProtocolSwitchKey()).setOnPreferenceChangeListener(prefChangeListener);
        // initiate the external antenna controls
        handleExternalAntennaSelection(null,null);
        hideUnusedSirtPreferences();
    }

    boolean onProtocolPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        // newValue is cast to Boolean, so this listener only fits switch preferences.
        final Boolean active = (Boolean)newValue;
        // The other switch may be forced on before the antenna list is rebuilt.
        updateProtocolsPrefControlsEnableState(active, key);
        handleExternalAntennaSelection(active, key);
        // Returning true lets the switch keep the new value.
        return true;
    }

    /**
     * With null arguments only stored settings are used. Defaults: NorvoviaRF on, wM-Bus off.
     */
    public void handleExternalAntennaSelection(Boolean active, String prefKey) {

        ListPreference pref = (ListPreference) findPreference(getExternalAntennaUsageKey());
        if (pref == null) {
            return;
        }
        // Stored values are read only when protocol choice is allowed, with defaults of true for
        // the first protocol and false for wM-Bus.
        boolean sensRfAvailable = !mCanChooseProtocol || AppSettings.getBoolean2(getNorvoviaSrfProtocolSwitchKey(), true);
        boolean wmBusAvailable = !mCanChooseProtocol || AppSettings.getBoolean2(getWmbusProtocolSwitchKey(), false);
        // For the switch that just changed, the pending value overrides the stored one, because
        // this listener runs before the new value is stored.
        if (prefKey != null && active != null) {
            // Keys are compared case-insensitively against the string resource behind each key id.
            if (prefKey.equalsIgnoreCase(getString(getWmbusProtocolSwitchKey()))) {
                wmBusAvailable = active;
            } else if (prefKey.equalsIgnoreCase(getString(getNorvoviaSrfProtocolSwitchKey()))) {
                sensRfAvailable = active;
            }
        }

        final ArrayList<String> entries = new ArrayList<>();
        // The none entry always comes first, so the list is never empty.
        entries.add(getString(ResourceIds.string.external_antena_none_entry));

        final ArrayList<String> values = new ArrayList<>();
        values.add(getString(ResourceIds.string.external_antena_none_value));

        if (sensRfAvailable) {
            entries.add(getString(ResourceIds.string.protocol_sensusrf));
            values.add(getString(ResourceIds.string.external_antena_sensusrf_value));
        } else if (pref.getValue().equalsIgnoreCase(getString(ResourceIds.string.external_antena_sensusrf_value))) {
            pref.setValue(getString(ResourceIds.string.external_antena_none_value));
        }

        // wM-Bus is offered only when its switch is also present on the screen.
        if (wmBusAvailable && findPreference(getWmbusProtocolSwitchKey()) != null) {
            entries.add(getString(ResourceIds.string.protocol_wmbus));
            values.add(getString(ResourceIds.string.external_antena_wmbus_value));
        } else if (pref.getValue().equalsIgnoreCase(getString(ResourceIds.string.external_antena_wmbus_value))) {
            pref.setValue(getString(ResourceIds.string.external_antena_none_value));
        }

        // Entries and values are built in parallel, so index i in one list matches index i in the
        // other.
        pref.setEntries(entries.toArray(new String[0]));
        pref.setEntryValues(values.toArray(new String[0]));
    }

    private void updatePrefControlsEnableState() {
        // Returns early when detached, because requireContext would throw.
        if (!isAdded()) {
            return;
        }
        // All controls stay disabled unless the connection type is not USB, the SIRT reports no
        // connection, and a SIRT name is selected.
        boolean sirtSettingsActive = false;
        boolean timersActive = false;
        boolean protoActive = false;
        boolean sirtFound = false;
        final InterfaceType currentInterface = NorvoviaUtil.getConnectionType(requireContext());
        final InterfaceType usbInterface = InterfaceType.USB;
        // requireSirtApi must return a SirtManager, or this cast throws.
        if (currentInterface != usbInterface && !((SirtManager) requireSirtApi()).connection.isConnected() && isSirtSelected()) {
            sirtSettingsActive = true;
            // The first protocol's switch is enabled only when the wM-Bus switch is present on the
            // screen.
            sirtFound = (findPreference(getWmbusProtocolSwitchKey()) != null);
            timersActive = true;
            protoActive = true;
        }

        changePrefEnabledState(getExternalAntennaUsageKey(), sirtSettingsActive);
        changePrefEnabledState(getNorvoviaSrfProtocolSwitchKey(), sirtFound);
        changePrefEnabledState(getWmbusProtocolSwitchKey(), protoActive);
        changePrefEnabledState(getBupIntervalKey(), timersActive);
        changePrefEnabledState(getLatIntervalNKey(), timersActive);
        changePrefEnabledState(getWakeUpIntervalKey(), timersActive);
    }


    private boolean isSirtSelected() {
        boolean sirtFound = false;
        // A null name, or either placeholder name for no SIRT available and no SIRT selected,
        // counts as not selected.
        final String noSirt = AppSettings.getSirtName();
        if (noSirt != null) {
            final String unknown = getString(ResourceIds.string.no_sirt_available_value);
            final String noConn = getString(ResourceIds.string.no_sirt_selected_value);
            if (!unknown.equals(noSirt) && !noConn.equals(noSirt)) {
                sirtFound = true;
            }
        }
        return sirtFound;
    }


    /**
     * Acts only when the switch being turned off would leave no protocol on. Example: NorvoviaRF
     * stored off and wM-Bus switched off, so the NorvoviaRF switch is handled.
     */
    private void updateProtocolsPrefControlsEnableState(final Boolean newValue, final String prefKey) {
        // we want to be sure one protocol enabled always
        final boolean sensRfState = AppSettings.getBoolean2(getNorvoviaSrfProtocolSwitchKey(), true);
        final boolean wmBusState = AppSettings.getBoolean2(getWmbusProtocolSwitchKey(), false);
        if (prefKey.equalsIgnoreCase(getString(getWmbusProtocolSwitchKey()))) {
            // When wM-Bus is being switched off while the other protocol is stored off, the other
            // switch is checked so one protocol stays on.
            if (!sensRfState && !newValue) {
                final SwitchPreferenceCompat sensRfPrefCtrl = (SwitchPreferenceCompat) findPreference(getNorvoviaSrfProtocolSwitchKey());
                sensRfPrefCtrl.setChecked(true);
            }
        } else if (prefKey.equalsIgnoreCase(getString(getNorvoviaSrfProtocolSwitchKey()))) {
            if (!wmBusState && !newValue) {
                final SwitchPreferenceCompat wmBusPrefCtrl = (SwitchPreferenceCompat) findPreference(getWmbusProtocolSwitchKey());
                wmBusPrefCtrl.setChecked(true);
            }
        }
    }

    /**
     * A missing preference is skipped, so a subclass XML may leave out any of these controls.
     */
    private void changePrefEnabledState(final int prefKey, final boolean targetState) {
        Preference pref = findPreference(prefKey);
        if (pref != null) {
            pref.setEnabled(targetState);
        }
    }

    // Shows SIRT status.
    private void updateSirtStatus() {
        if (!isAdded()) {
            return;
        }
        Preference sirtStatusPref = findPreference(ResourceIds.string.key_sirt_status_key);
        if (sirtStatusPref == null) {
            return;
        }
        String status;
        // requireSirtApi looks the SIRT up again on each call.
        if (((SirtManager) requireSirtApi()).connection.isConnected()) {
            try {
                // Register addresses and lengths are passed as they stand; only the first value of
                // the one-element read is used.
                final int temperature = ((SirtManager) requireSirtApi()).readRegister(536871090, 1)[0];
                final String firmData = SirtManager.formatVersionString(((SirtManager) requireSirtApi()).readRegister(285218836, 4));

                final String sensRfData = SirtManager.formatVersionString(((SirtManager) requireSirtApi()).readRegister(302013444, 4));

                status = String.format(getString(ResourceIds.string.sirt_status_message), firmData, sensRfData, SirtHelper.getSirtTypeName(SirtHelper.getSirtByNumber(requireContext(), mSirtNumber)), temperature);

            } catch (Exception e) {
                status = getString(ResourceIds.string.sirt_status_unable_to_get_sirt_status);
            }
        } else {
            status = getString(ResourceIds.string.sirt_status_sirt_not_connected);
        }
        sirtStatusPref.setTitle(status);
    }

    public void hideUnusedSirtPreferences() {
        if (!mCanChooseProtocol) {
            // Assumes the category and both switches exist.
            final PreferenceCategory protCat = (PreferenceCategory) findPreference(ResourceIds.string.key_sirt_protocols_settings_category);
            protCat.removePreference(findPreference(getWmbusProtocolSwitchKey()));
            protCat.removePreference(findPreference(getNorvoviaSrfProtocolSwitchKey()));
        }
    }

    public void setCanChooseProtocol(boolean canChooseProtocol) {
        mCanChooseProtocol = canChooseProtocol;
    }

    public boolean isSwitchOffTimeoutEnabled() {
        return true;
    }

    public ReadoutSender requireSirtApi() {
        // Needs an attached fragment because of requireContext.
        return SirtHelper.getSirtByNumber(requireContext(), mSirtNumber);
    }
}
