package com.norvovia.common.preference.fragment;

import bluetooth.BluetoothUtils;

import app.meter.AppSettings;
import app.meter.InterfaceType;
import app.meter.SirtHelper;
import app.meter.NorvoviaUtil;
import app.extract.ReadoutSender;
import app.extract.SirtManager;
import app.permission.BluetoothPermissionRequest;
import app.permission.BluetoothScanPermissionPolicy;
import app.permission.RationaleResult;
import app.logs.AppLogger;
import app.shell.AppComponent;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.norvovia.common.R;
import com.norvovia.common.model.appState.AppStateStorage;
import com.norvovia.common.preference.dialog.SirtListPreferenceDialogFragment;
import com.norvovia.common.preference.dialog.SirtListPreferenceDialogModel;
import com.norvovia.sirt.exception.SirtRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base settings screen for the SIRT connection: Bluetooth state, SIRT selection, the on/off
 * switch, the protocol switches and the external antenna choice. Subclasses can override
 * getSirtApi, onSirtStateChange, onBluetoothStateChanged and isSwitchOffTimeoutEnabled, and can
 * set mCanChooseProtocol.
 */
abstract class SirtSettingsFragment extends BasePreferenceFragment {

    private static final String TAG = "SirtSettingsFragment";

    /**
     * Permission rationale request key
     */
    private static final String REQ_RATIONALE_SIRT_SCAN = "norvovia:SirtSettingsFragment:sirtScan";

    /**
     * Saved instance state key for the currently selected SIRT
     */
    private static final String STATE_SELECTED_SIRT = "Norvovia:SirtSettingsFragment:selected_sirt";

    /**
     * Receiver for intent used to detect changes in Bluetooth state
     */
    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // This receiver is registered only for the two actions below. The enable states are
            // refreshed after either one, so they see the new mBluetoothOn and selection.
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields ERROR, which handleBluetoothState shows as the
                    // unknown-state summary.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    handleBluetoothState(state);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // Pairing changes can add or remove candidate SIRTs, so the list and the
                    // selection are rebuilt.
                    handleSirtSelection();
                    break;
            }
            updatePrefControlsEnableState();
        }
    };

    /**
     * Receiver for intent used to detect SIRT device state changes.
     */
    private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The action is not inspected. Every registered SIRT or USB connect/disconnect
            // broadcast refreshes the switch, the controls and the status.
            updateSirtSwitchState();
            updatePrefControlsEnableState();
            updateSirtStatus();
        }
    };

    /**
     * Observer of the device currently being connected to
     */
    private final Observer mConnectingToDeviceObserver = new FragmentObserver(this, 0);


    /**
     * Permission request handling before the SIRT selection dialog is shown
     */
    private final BluetoothPermissionRequest mSelectSirtAction = new BluetoothPermissionRequest(
            this,
            REQ_RATIONALE_SIRT_SCAN,
            new BluetoothScanPermissionPolicy() {
                @Override
                public void onPermissionGranted(final Context context) {
                    // The selection dialog opens whether or not the scan permission is granted.
                    showSirtSelectionDialog();
                }

                @Override
                public void onPermissionNotGranted(final Context context,
                                                   final Map<String, Boolean> permissions,
                                                   final RationaleResult rationale) {
                    super.onPermissionNotGranted(context, permissions, rationale);
                    // Runs after the policy's default denial handling, so the dialog still
                    // appears.
                    showSirtSelectionDialog();
                }
            });

    /**
     * Whether Bluetooth is on
     */
    private boolean mBluetoothOn = false;

    /**
     * Selected SIRT
     */
    private String mSelectedSirt = null;

    /**
     * should protocol selection UX widgets be available
     */
    protected boolean mCanChooseProtocol = false;

    public SirtSettingsFragment() {}

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------

    @Override
    public void onCreatePreferences(final Bundle bundle, final String rootKey) {
        super.onCreatePreferences(bundle, rootKey);

        setPreferencesFromResource(R.xml.pref_sirt, rootKey);
    }

    @Override
    public void setupPreferences(final Bundle bundle) {

        initializeSirtSelector();
        initializeSirtSwitch();

        if (null != bundle) {
            // This comes after initializeSirtSelector, so the restored value overrides the one
            // loaded from settings.
            mSelectedSirt = bundle.getString(STATE_SELECTED_SIRT);

            // Update the state of the SIRT switch
            updateSirtSwitchState();

            // Disable any unavailable controls
            updatePrefControlsEnableState();
        }

        // register state observer
        AppStateStorage.getConnectingToDevice().observe(this, mConnectingToDeviceObserver);

        // add protocol change listeners
        final Preference.OnPreferenceChangeListener protChanged = new SirtSettingsDispatcher(this, 3);

        // Both protocol switches share one listener. protocolPreferenceChanged tells them apart by
        // key.
        findPreference(R.string.key_sensusrf_protocol_switch).setOnPreferenceChangeListener(protChanged);
        findPreference(R.string.key_wmbus_protocol_switch).setOnPreferenceChangeListener(protChanged);

        // With null arguments, the antenna choices come from the stored protocol settings only.
        handleExternalAntennaSelection(null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receivers are unregistered while stopped, so the adapter state is read again here
        // instead of waiting for a broadcast.
        handleCurrentBluetoothState();
        updateSirtSwitchState();
        updatePrefControlsEnableState();
        updateSirtStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Register for Bluetooth state change notifications
        final IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Must stay paired with unregisterReceiver in onStop. Registering twice or unregistering
        // an unregistered receiver throws.
        requireContext().registerReceiver(mBluetoothReceiver, bluetoothFilter);

        // Register for SIRT state change notifications
        final IntentFilter sirtFilter = new IntentFilter();
        sirtFilter.addAction("SirtApi.sirt_disconnected");
        sirtFilter.addAction("SirtApi.sirt_connected");
        // The USB device actions are only listened for when the application context is an
        // AppComponent.
        if (requireContext().getApplicationContext() instanceof AppComponent) {
            sirtFilter.addAction("norvovia:DiavasoUsbManager:device.connected");
            sirtFilter.addAction("norvovia:DiavasoUsbManager:device.disconnected");
        }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mLocalReceiver, sirtFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregister for Bluetooth state change notifications
        requireContext().unregisterReceiver(mBluetoothReceiver);

        // Unregister for SIRT state change notifications
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mLocalReceiver);
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // May store null, which setupPreferences then restores as null.
        savedInstanceState.putString(STATE_SELECTED_SIRT, mSelectedSirt);
    }

    @Override
    public void onDisplayPreferenceDialog(final Preference preference) {
        // The SIRT selection dialog is shown once the scan permissions have been requested
        if (preference.getKey().equals(getString(R.string.key_sirt))) {
            // Returning here suppresses the default ListPreference dialog. The custom dialog is
            // opened from the permission callbacks instead.
            mSelectSirtAction.checkAndRequest();
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }


    // ------------------------------------------------------------------
    // Utils
    // ------------------------------------------------------------------

    /**
     * Configure the SIRT selection preference
     */
    private void initializeSirtSelector() {

        final ListPreference preference = findPreference(R.string.key_sirt);

        // Should normally never happened
        if (null == preference) {
            // mSelectedSirt keeps its previous value when the selector is absent.
            return;
        }

        preference.setOnPreferenceChangeListener(new SirtSettingsDispatcher(this, 1));
        preference.setSummaryProvider(new SirtSettingsDispatcher(this, 2));
        // Yields "" when no SIRT has ever been stored.
        mSelectedSirt = AppSettings.getString2(R.string.key_sirt, "");
    }

    /**
     * Configure the SIRT on/off and connect on startup switch
     */
    private void initializeSirtSwitch() {
        final SwitchPreferenceCompat sirtSwitch = findPreference(R.string.key_sirt_switch);
        sirtSwitch.setOnPreferenceChangeListener(new SirtSettingsDispatcher(this, 0));
    }

    /**
     * Return true if a SIRT is selected
     *
     * @return true if a SIRT is selected, false otherwise
     */
    private boolean isSirtSelected() {
        // Both placeholder values, and null, count as no selection.
        return mSelectedSirt != null
                && !getString(R.string.no_sirt_available_value).equals(mSelectedSirt)
                && !getString(R.string.no_sirt_selected_value).equals(mSelectedSirt);
    }

    /**
     * Retrieve and act on the current Bluetooth state
     */
    private void handleCurrentBluetoothState() {
        final BluetoothAdapter adapter = BluetoothUtils.getAdapter(getActivity());
        // No adapter means Bluetooth is unavailable. mBluetoothOn is not touched on this path.
        if (null == adapter) {
            setBluetoothSummary(R.string.pref_bluetooth_unavailable);
        } else {
            handleBluetoothState(adapter.getState());
        }
    }

    /**
     * Handle Bluetooth state.
     */
    private void handleBluetoothState(final int bluetoothState) {
        // Reset first, so every state except STATE_ON leaves Bluetooth treated as off.
        mBluetoothOn = false;

        switch (bluetoothState) {

            // Bluetooth is disabled.
            case BluetoothAdapter.STATE_OFF:
                handleBluetoothDisabled();
                // Must follow handleBluetoothDisabled, which sets the "turning off" summary. This
                // replaces it with "off" once the adapter is fully off.
                setBluetoothSummary(R.string.pref_bluetooth_off);
                setBluetoothDisabledIcon();
                break;

            // Bluetooth is turning off
            case BluetoothAdapter.STATE_TURNING_OFF:
                // The summary stays at "turning off", as set in handleBluetoothDisabled.
                handleBluetoothDisabled();
                setBluetoothDisabledIcon();
                break;

            // Bluetooth is turning on
            case BluetoothAdapter.STATE_TURNING_ON:
                // The candidate list is only refreshed once STATE_ON arrives.
                setBluetoothSummary(R.string.pref_turning_bluetooth_on);
                setBluetoothEnabledIcon();
                break;

            // Bluetooth is enabled and ready for connections
            case BluetoothAdapter.STATE_ON:
                mBluetoothOn = true;
                handleBluetoothEnabled();
                setBluetoothEnabledIcon();
                break;

            default:
                // The icon is left unchanged for unknown states.
                setBluetoothSummary(R.string.pref_bluetooth_unknown_state);
                break;
        }
    }

    /**
     * Select the Bluetooth preference's icon based on Bluetooth enabled
     */
    private void setBluetoothEnabledIcon() {
        findPreference(R.string.key_bluetooth).setIcon(R.drawable.bluetooth_state_on);
    }

    /**
     * Select the Bluetooth preference's icon based on Bluetooth disabled
     */
    private void setBluetoothDisabledIcon() {
        findPreference(R.string.key_bluetooth).setIcon(R.drawable.bluetooth_state_off);
    }

    /**
     * Set the summary text in the Bluetooth preference
     */
    private void setBluetoothSummary(final int summaryResId) {
        findPreference(R.string.key_bluetooth).setSummary(summaryResId);
    }

    /**
     * Handle enabling SIRT switch and enabling and disabling of UI widgets associated with Bluetooth.
     */
    private void handleBluetoothEnabled() {
        setBluetoothSummary(R.string.pref_bluetooth_on);
        handleSirtSelection();
        // The subclass hook runs after the candidate list and selection are refreshed.
        onBluetoothStateChanged(true);
    }

    /**
     * Handle disabling the SIRT switch and enabling and disabling of UI widgets associated with Bluetooth.
     */
    private void handleBluetoothDisabled() {
        // Make sure Bluetooth On/Off switch shows the Bluetooth is turning off status
        // Bluetooth is still turning off even if this method is invoked to handle BluetoothAdapter.STATE_OFF
        setBluetoothSummary(R.string.pref_turning_bluetooth_off);

        final SwitchPreferenceCompat sirtSwitch = findPreference(R.string.key_sirt_switch);
        sirtSwitch.setChecked(false);

        onBluetoothStateChanged(false);
    }

    /**
     * Refresh the set of SIRT device candidates available for connection based on the current Bluetooth adapter.
     */
    private void handleSirtSelection() {

        final ListPreference sirtSelection = findPreference(R.string.key_sirt);
        if (null != sirtSelection) {
            // The returned value replaces mSelectedSirt, so a SIRT that is no longer listed is no
            // longer selected.
            mSelectedSirt = SirtListPreferenceDialogModel.updateSirtPreferences(sirtSelection);
        }
    }


    /**
     * Enable or disable preference controls depending on the connection state, the Bluetooth state
     * and the SIRT selection.
     */
    private void updatePrefControlsEnableState() {

        // Broadcasts and observers can arrive while detached, and requireContext would then throw
        // IllegalStateException.
        if (!isAdded()) return;

        // The inconsistency is only reported. The controls below are still computed from the
        // connection state.
        if (!isSirtSelected() && ((SirtManager)getSirtApi()).connection.isConnected()) {
            final SirtRuntimeException bug = new SirtRuntimeException("Connected state when no SIRT selected");
            AppLogger.ErrorReporter.reportException(bug, TAG);
        }

        // Everything starts disabled. Only the branches below enable controls.
        boolean bluetoothState = false;
        boolean sirtState = false;
        boolean switchState = false;
        boolean extAntennaState = false;
        boolean srfEnabled = false;
        boolean wmBusEnabled = false;
        boolean intervalEnabled = false;
        boolean swoffEnabled = false;

        // While connecting, or when the connection type is USB, every control including the
        // Bluetooth preference stays disabled.
        if (!isConnecting() && NorvoviaUtil.getConnectionType(requireContext()) != InterfaceType.USB) {

            bluetoothState = true;

            if (mBluetoothOn) {

                // While connected, only the on/off switch stays enabled, so the user can
                // disconnect. Nothing else can be changed.
                if (((SirtManager)getSirtApi()).connection.isConnected()) {
                    sirtState = false;
                    switchState = true;
                    extAntennaState = false;
                    srfEnabled = false;
                    wmBusEnabled = false;
                    intervalEnabled = false;
                    swoffEnabled = false;
                } else {
                    sirtState = true;
                    if (isSirtSelected()) {
                        switchState = true;
                        extAntennaState = true;
                        // The RF protocol switch is only enabled when the wM-Bus protocol switch exists
                        srfEnabled = (null != findPreference(R.string.key_wmbus_protocol_switch));
                        wmBusEnabled = true;
                        intervalEnabled = true;
                        // Subclasses decide via isSwitchOffTimeoutEnabled.
                        swoffEnabled = isSwitchOffTimeoutEnabled();
                    }
                }
            }
        }

        changePrefEnabledState(R.string.key_bluetooth, bluetoothState);
        changePrefEnabledState(R.string.key_sirt, sirtState);
        changePrefEnabledState(R.string.key_sirt_switch, switchState);
        changePrefEnabledState(R.string.key_external_antenna_usage, extAntennaState);
        changePrefEnabledState(R.string.key_sensusrf_protocol_switch, srfEnabled);
        changePrefEnabledState(R.string.key_wmbus_protocol_switch, wmBusEnabled);

        // The three interval preferences always share one enable state.
        changePrefEnabledState(R.string.key_bup_interval, intervalEnabled);
        changePrefEnabledState(R.string.key_lat_interval_N, intervalEnabled);
        changePrefEnabledState(R.string.key_wake_up_interval, intervalEnabled);
        changePrefEnabledState(R.string.key_switch_off_timeout, swoffEnabled);

    }

    /**
     * Change the enabled state of the preference with the provided key
     *
     * @param prefResId Resource id of the controlled preference key
     * @param enable    New enable state
     */
    private void changePrefEnabledState(final int prefResId, final boolean enable) {
        final Preference pref = findPreference(prefResId);
        // Missing preferences are skipped, so a layout may leave out any of these keys.
        if (null != pref) {
            pref.setEnabled(enable);
        }
    }

    /**
     * Update the SIRT switch and its summaries to match the current connection state.
     */
    private void updateSirtSwitchState() {

        if (!isAdded()) return;

        // The switch also shows on while a connection is still being set up.
        final boolean switchState = isConnecting() || ((SirtManager)getSirtApi()).connection.isConnected();
        final SwitchPreferenceCompat sirtSwitch = findPreference(R.string.key_sirt_switch);
        sirtSwitch.setChecked(switchState);

        // Summary for the off position: it explains whether USB is attached or the connection is
        // simply inactive.
        final int text =
                NorvoviaUtil.getConnectionType(requireContext()) != InterfaceType.USB ?
                        R.string.sirt_connection_inactive :
                        R.string.sirt_disabled_usb_attached;
        // Summary shown while the switch is off
        sirtSwitch.setSummaryOff(sirtSwitch.getContext().getString(text));

        // "Active" only when the connection type is SIRT. Any other type, such as during
        // connecting, shows "pending".
        final int text2 =
                NorvoviaUtil.getConnectionType(requireContext()) == InterfaceType.SIRT ?
                        R.string.sirt_connection_active :
                        R.string.sirt_connection_pending;
        sirtSwitch.setSummaryOn(sirtSwitch.getContext().getString(text2));

        // The hook gets the switch state, which is also true while connecting, not only once
        // connected.
        onSirtStateChange(switchState);
    }

    /**
     * Update the SIRT status field.
     */
    private void updateSirtStatus() {

        if (!isAdded()) return;

        String statusMessage;

        // Registers are only read when connected. Any failure falls back to a generic message and
        // is logged.
        if (((SirtManager)getSirtApi()).connection.isConnected()) {
            try {
                // The first byte of a one-byte read. The int cast keeps the sign, so 0xF0 is shown
                // as -16.
                byte status = ((SirtManager)getSirtApi()).readRegister(0x200000B2, 1)[0];
                // The argument order must match the placeholders in sirt_status_message: two
                // version strings, the type name, then the status.
                statusMessage =
                        String.format(getString(R.string.sirt_status_message),
                                SirtManager.formatVersionString(((SirtManager)getSirtApi()).readRegister(0x11001814, 4)),
                                SirtManager.formatVersionString(((SirtManager)getSirtApi()).readRegister(0x12005C04, 4)),
                                SirtHelper.getSirtTypeName(SirtHelper.getSingleSirt(requireContext())),
                                (int) status);
            } catch (final Exception ex) {
                statusMessage = getString(R.string.sirt_status_unable_to_get_sirt_status);
                AppLogger.ErrorReporter.logException(TAG, "Unable to get SIRT status", ex);
            }
        } else {
            statusMessage = getString(R.string.sirt_status_sirt_not_connected);
        }

        final Preference statusPref = findPreference(R.string.key_sirt_status_key);
        // Not null-checked, so the layout must contain the status preference.
        statusPref.setTitle(statusMessage);
    }

    /**
     * Launch an Android picker object initialized with a list of SIRTs available for connection
     */
    private void showSirtSelectionDialog() {
        final SirtListPreferenceDialogFragment newFragment =
                SirtListPreferenceDialogFragment.newInstance(
                        getContext().getString(R.string.key_sirt)
                );
        // Lets the dialog reach this fragment through getTargetFragment.
        newFragment.setTargetFragment(this, 0);

        // Show the dialog.
        newFragment.show(
                getParentFragmentManager(),
                "norvovia:BaseMainSettingsFragment:custom_dialog_fragment");
    }

    /**
     * Keeps at least one protocol switched on: when a protocol is turned off while the other one
     * is off too, the other one is turned on.
     *
     * @param permitEnabled - the new value of the changed protocol switch
     * @param key           - the key of the changed protocol switch
     */
    private void updateProtocolsPrefControlsEnableState(final Boolean permitEnabled, final String key) {

        // These are the stored values before the change. The listener runs before the new value is
        // persisted. Unset values default to NorvoviaRF on and wM-Bus off.
        final boolean srfOn = AppSettings.getBoolean2(R.string.key_sensusrf_protocol_switch, true);
        final boolean wmbusOn = AppSettings.getBoolean2(R.string.key_wmbus_protocol_switch, false);

        if (key.equalsIgnoreCase(getString(R.string.key_wmbus_protocol_switch))) {
            // Example: wM-Bus is turned off while NorvoviaRF is stored off, so NorvoviaRF is switched
            // back on. permitEnabled must not be null here.
            if (!srfOn && !permitEnabled) {
                ((SwitchPreferenceCompat) findPreference(R.string.key_sensusrf_protocol_switch)).setChecked(true);
            }
        } else if (key.equalsIgnoreCase(getString(R.string.key_sensusrf_protocol_switch))) {
            if (!wmbusOn && !permitEnabled) {
                ((SwitchPreferenceCompat) findPreference(R.string.key_wmbus_protocol_switch)).setChecked(true);
            }
        }
    }

    /**
     * Initializes the external antenna preference. Only the enabled protocols are offered as choices.
     *
     * @param permitEnabled - the new value of the changed protocol switch, or null
     * @param key           - the key of the changed protocol switch, or null
     */
    public void handleExternalAntennaSelection(final Boolean permitEnabled, final String key) {

        // When protocol choice is unavailable, both protocols count as enabled.
        boolean srfPrefState = !mCanChooseProtocol || AppSettings.getBoolean2(R.string.key_sensusrf_protocol_switch, true);
        boolean wmbusPrefState = !mCanChooseProtocol || AppSettings.getBoolean2(R.string.key_wmbus_protocol_switch, false);

        // The pending value overrides the stored one, because it is not yet persisted while the
        // change listener runs.
        if (key != null && permitEnabled != null) {
            if (key.equalsIgnoreCase(getString(R.string.key_wmbus_protocol_switch))) {
                wmbusPrefState = permitEnabled;
            } else if (key.equalsIgnoreCase(getString(R.string.key_sensusrf_protocol_switch))) {
                srfPrefState = permitEnabled;
            }
        }

        // Not null-checked, so the layout must contain the external antenna preference.
        final ListPreference externalAntena = (ListPreference) findPreference(R.string.key_external_antenna_usage);

        final List<String> entries = new ArrayList<String>();
        final List<String> values = new ArrayList<String>();

        // "None" is always first, so the list is never empty.
        entries.add(getString(R.string.external_antena_none_entry));
        values.add(getString(R.string.external_antena_none_value));

        if (srfPrefState) {
            entries.add(getString(R.string.protocol_sensusrf));
            values.add(getString(R.string.external_antena_sensusrf_value));
        } else if (externalAntena.getValue().equalsIgnoreCase(getString(R.string.external_antena_sensusrf_value))) {
            externalAntena.setValue(getString(R.string.external_antena_none_value));
        }

        // wM-Bus is offered only when its switch exists in this layout.
        if (wmbusPrefState && this.findPreference(R.string.key_wmbus_protocol_switch) != null) {
            entries.add(getString(R.string.protocol_wmbus));
            values.add(getString(R.string.external_antena_wmbus_value));
        } else if (externalAntena.getValue().equalsIgnoreCase(getString(R.string.external_antena_wmbus_value))) {
            externalAntena.setValue(getString(R.string.external_antena_none_value));
        }

        // Entries and values are aligned by index. With both protocols on, the list is: none,
        // NorvoviaRF, wM-Bus.
        final String entryNames[] = new String[entries.size()];
        entries.toArray(entryNames);

        final String entryValues[] = new String[values.size()];
        values.toArray(entryValues);

        externalAntena.setEntries(entryNames);
        externalAntena.setEntryValues(entryValues);
    }

    /**
     * Return true if sirt is connecting to a device
     * @return true if connecting, false otherwise
     */
    public boolean isConnecting() {
        // Any value other than NONE counts as connecting.
        return AppStateStorage.getConnectingToDevice().getValue() != InterfaceType.NONE;
    }

    /**
     * Return true if switch off timeout is enabled
     * @return true if enabled
     */
    public boolean isSwitchOffTimeoutEnabled() {
        // Default. Subclasses override this to disable the switch-off timeout control.
        return true;
    }

    // ---------------------------------------------------------------------------
    // Event Handler
    // ---------------------------------------------------------------------------

    /**
     * Preference handler invoked on SIRT selection preference change
     * @param preference - The changed preference.
     * @param newValue - The new value of the preference.
     * @return true to accept the change
     */
    private boolean sirtSelectionChanged(
            final Preference preference,
            final Object newValue) {

        // Taken before the change is persisted, so the control states below already use the new
        // selection.
        mSelectedSirt = newValue.toString();

        updatePrefControlsEnableState();

        return (true);

    }

    /**
     * Preference handler invoked on SIRT switch preference change.
     * @param preference - The changed preference.
     * @param newValue - The new value of the preference.
     * @return true to accept the change
     */
    private boolean sirtSwitchChanged(
            final Preference preference,
            final Object newValue) {

        // While connecting, the change is accepted but triggers nothing. updateSirtSwitchState
        // later sets the switch to match the real state.
        if (!isConnecting()) {
            final boolean isChecked = (boolean)newValue;
            if (isChecked) {
                // Turning on requests a connection by broadcast. Turning off closes the session
                // directly.
                SirtHelper.broadcastConnectionEstablish(requireContext());
            } else {
                ((SirtManager)getSirtApi()).close();
            }
        }
        return(true);
    }

    /**
     * Handler invoked on SIRT connection state change
     * @param connectionState the new connection state
     */
    private void onConnectionStateChanged(final InterfaceType connectionState) {
        updateSirtSwitchState();
        updatePrefControlsEnableState();
    }

    /**
     * Preference handler invoked on protocol change
     * @param preference - The changed preference.
     * @param newValue - The new value of the preference.
     * @return true to accept the change
     */
    private boolean protocolPreferenceChanged(
            final Preference preference,
            final Object newValue) {

        // The other protocol is forced on first. Then the antenna list is rebuilt with the new
        // value.
        updateProtocolsPrefControlsEnableState((Boolean)newValue, preference.getKey());

        handleExternalAntennaSelection((Boolean) newValue, preference.getKey());

        return (true);

    }

    //-----------------------------------------------------------------------------
    // Dispatcher entry points
    //-----------------------------------------------------------------------------

    public static CharSequence dispatchSirtSummary(SirtSettingsFragment fragment, Preference preference) {
        // These static entry points let the dispatcher classes reach the private handlers.
        return fragment.provideSirtSummary(preference);
    }

    public static boolean dispatchProtocolPreferenceChanged(SirtSettingsFragment fragment, Preference preference, Object newValue) {
        return fragment.protocolPreferenceChanged(preference, newValue);
    }

    public static void dispatchConnectionStateChanged(SirtSettingsFragment fragment, InterfaceType connectionState) {
        fragment.onConnectionStateChanged(connectionState);
    }

    public static boolean dispatchSirtSwitchChanged(SirtSettingsFragment fragment, Preference preference, Object newValue) {
        return fragment.sirtSwitchChanged(preference, newValue);
    }

    public static boolean dispatchSirtSelectionChanged(SirtSettingsFragment fragment, Preference preference, Object newValue) {
        return fragment.sirtSelectionChanged(preference, newValue);
    }

    //-----------------------------------------------------------------------------
    // Subclass implementation
    //-----------------------------------------------------------------------------

    /**
     * Get the sirt readout API of the current device configuration
     * @return sirt api
     */
    public ReadoutSender getSirtApi() {
        // Callers in this class cast the result to SirtManager, so overrides must return one.
        return SirtHelper.getSingleSirt(requireContext());
    }

    /**
     * Sub classes can override this to handle sirt state changes
     * @param isConnected sirt connection state
     */
    public void onSirtStateChange(boolean isConnected) {}

    /**
     * Called when the Bluetooth state is handled
     * @param isOn bluetooth on flag
     */
    public void onBluetoothStateChanged(boolean isOn) {}

    /**
     * Summary of the SIRT selection preference
     */
    private CharSequence provideSirtSummary(final Preference preference) {

        final ListPreference sirt = (ListPreference)preference;
        final String sirtValue = sirt.getValue();
        final CharSequence sirtEntry = sirt.getEntry();

        // Placeholder values map to fixed texts. Otherwise the selected entry's label is shown.
        if (sirtValue.equals(getString(R.string.no_sirt_available_value))) {
            return getString(R.string.pref_no_sirt_available);
        } else if (sirtValue.equals(getString(R.string.no_sirt_selected_value))) {
            return getString(R.string.sirt_not_selected);
        } else {
            return sirtEntry;
        }
    }
}
