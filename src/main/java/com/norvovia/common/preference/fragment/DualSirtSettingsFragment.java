/*
 * Runs a settings screen for two SIRT reader slots that depend on Bluetooth. It keeps each
 * control's enabled state and summary in step with the Bluetooth adapter, the connection of each
 * slot and any USB link. onStart registers a system Bluetooth receiver and a local receiver for
 * SIRT and USB events, onResume registers the shared-preference listener and reads the current
 * adapter state, and onStop undoes all three. Every event path ends in
 * updatePrefControlsEnableState, which recomputes the enabled flags from mBluetoothOn, the
 * connecting state, the USB link and each slot's connection. Opening either slot's picker first
 * goes through a Bluetooth scan permission check, and the selection dialog opens whatever the
 * outcome.
 */
package com.norvovia.common.preference.fragment;

import bluetooth.BluetoothUtils;

import app.meter.AppSettings;
import app.meter.NorvoviaUtil;
import app.meter.InterfaceType;
import app.meter.SirtHelper;
import app.extract.ReadoutSender;
import app.extract.SirtManager;
import app.permission.BluetoothPermissionRequest;
import app.permission.BluetoothScanPermissionPolicy;
import app.permission.RationaleResult;
import app.shell.AppComponent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.norvovia.common.R;
import com.norvovia.common.model.appState.AppStateStorage;
import com.norvovia.common.preference.SirtPreference;
import com.norvovia.common.preference.dialog.SirtListPreferenceDialogFragment;
import com.norvovia.common.preference.dialog.SirtListPreferenceDialogModel;

import java.util.Map;

public class DualSirtSettingsFragment extends BasePreferenceFragment {

    /**
     * Request key handed to BluetoothPermissionRequest to identify this screen's scan rationale.
     */
    private static final String REQ_RATIONALE_SIRT_SCAN = "norvovia:DualSirtSettingsFragment:sirt_scan";
    /**
     * When a slot's stored name changes, only that slot's preference is re-initialised, and enable
     * state is recomputed for any key.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPrefsChangeListener = (sharedPreferences, key) -> {
        if (key.equals(getString(R.string.key_sirt_name)))
            doWithPreference(R.string.key_sirt, (Call<SirtPreference>) this::initSirt1Preference);
        else if (key.equals(getString(R.string.key_sirt2_name)))
            doWithPreference(R.string.key_sirt2, (Call<SirtPreference>) this::initSirt2Preference);

        updatePrefControlsEnableState();
    };
    private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:

                    // ERROR is the fallback when the extra is missing; it matches no case in
                    // handleBluetoothState, so the summary becomes the unknown-state text.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    handleBluetoothState(state);

                    break;

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:

                    updateSirtListPreferences();

                    break;

                default:
                    break;
            }

            // Runs for every delivered action, including the default branch, so the controls are
            // refreshed after any Bluetooth broadcast.
            updatePrefControlsEnableState();
        }
    };
    /**
     * Observes the connecting-device LiveData; it is attached in setupPreferences.
     */
    private final Observer<InterfaceType> mConnectionObserver = type -> onSirtStateChanged(type);
    /**
     * Any filtered local action (SIRT connected or disconnected, USB device connected or
     * disconnected) refreshes the switches and then the enabled states.
     */
    private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateSirtSwitchState();
            updatePrefControlsEnableState();
        }
    };
    private final SirtSelectionAction mSirtSelectionAction = new SirtSelectionAction();
    /**
     * Built at field initialisation with this fragment as host; the permission outcome is
     * delivered to mSirtSelectionAction.
     */
    private final BluetoothPermissionRequest mBtScanPermissionRequest = new BluetoothPermissionRequest(this,
            REQ_RATIONALE_SIRT_SCAN, mSirtSelectionAction);

    /**
     * True only while the adapter reports STATE_ON. It is false until the first state read, so
     * setupPreferences leaves both slot preferences disabled until onResume reads the adapter.
     */
    private boolean mBluetoothOn = false;

    private void changePrefEnabledState(int key, boolean state) {

        Preference pref = findPreference(key);

        if (pref != null)
            pref.setEnabled(state);
    }

    /**
     * Captures the slot number so the switch callback later knows which reader to connect or
     * close.
     */
    private Call<SirtPreference> createSirtPrefListeners(int num) {
        return sirtPreference -> setSirtStateListener(num, sirtPreference);
    }

    /**
     * Missing preferences are skipped silently. The cast is unchecked, so a type mismatch only
     * shows up as a ClassCastException once the callback uses the preference.
     */
    private <P extends Preference> void doWithPreference(int key, Call<P> call) {

        Preference pref = findPreference(key);
        if (pref == null)
            return;
        //noinspection unchecked
        call.call((P) pref);
    }

    private void handleBluetoothDisabled() {
        setBluetoothSummary(R.string.pref_turning_bluetooth_off);
    }

    private void handleBluetoothEnabled() {

        setBluetoothSummary(R.string.pref_bluetooth_on);
        updateSirtListPreferences();
    }


    private void handleBluetoothState(int state) {

        // Reset first so that every state other than STATE_ON, including turning on, counts as
        // off.
        mBluetoothOn = false;

        switch (state) {

            case BluetoothAdapter.STATE_OFF:

                handleBluetoothDisabled();
                // Overwrites the turning-off summary just set by handleBluetoothDisabled, so a
                // fully off adapter shows the off text.
                setBluetoothSummary(R.string.pref_bluetooth_off);
                setBluetoothDisabledIcon();

                break;

            case BluetoothAdapter.STATE_ON:

                mBluetoothOn = true;

                handleBluetoothEnabled();
                setBluetoothEnabledIcon();

                break;

            case BluetoothAdapter.STATE_TURNING_OFF:

                handleBluetoothDisabled();
                setBluetoothDisabledIcon();

                break;

            case BluetoothAdapter.STATE_TURNING_ON:

                // The icon already shows on, but mBluetoothOn stays false, so the slot controls
                // stay disabled until STATE_ON arrives.
                setBluetoothSummary(R.string.pref_turning_bluetooth_on);
                setBluetoothEnabledIcon();

                break;

            default:
                setBluetoothSummary(R.string.pref_bluetooth_unknown_state);
                break;
        }
    }

    private void handleCurrentBluetoothState() {

        BluetoothAdapter btAdapter = BluetoothUtils.getAdapter(requireActivity());

        // Without an adapter, handleBluetoothState is never called, so mBluetoothOn keeps its
        // previous value (false on a fresh fragment).
        if (btAdapter == null) {
            setBluetoothSummary(R.string.pref_bluetooth_unavailable);
            return;
        }

        handleBluetoothState(btAdapter.getState());
    }

    private void initializeSirtSelector() {
        // Shared by both slots. Returning true lets the new selection be stored, and enable state
        // is recomputed.
        Preference.OnPreferenceChangeListener listener = (preference, newValue) -> {
            updatePrefControlsEnableState();
            return true;
        };
        doWithPreference(R.string.key_sirt, pref -> bindChangeListener(listener, pref));
        doWithPreference(R.string.key_sirt2, pref -> bindSirt2Listener(listener, pref));
    }

    void initSirt1Preference(SirtPreference pref) {

        // Controls are enabled only when the stored slot 1 address passes validation; an unset key
        // reads as the empty default.
        pref.enableControls(SirtHelper.isValidSirtAddress(requireContext(), AppSettings.getString2(R.string.key_sirt, "")));
        pref.updateTitle();
    }

    void initSirt2Preference(SirtPreference pref) {

        pref.enableControls(SirtHelper.isValidSirtAddress(requireContext(), AppSettings.getString2(R.string.key_sirt2, "")));
        pref.updateTitle();
    }

    void onSirtConnectionToggled(int num, SirtPreference pref, boolean checked) {

        // Toggles on a disabled slot preference are ignored.
        if (!pref.isEnabled())
            return;

        if (checked) {
            Context appContext = requireContext();

            // Connecting is only requested here: a local broadcast carries the slot number to
            // whatever listens for it.
            Intent intent = new Intent("norvovia:SirtHelper:connection.establish");
            intent.putExtra("norvovia:SirtHelper:sirt.number", num);

            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);

        } else {

            // Assumes the reader for this slot is a SirtManager.
            SirtManager sirt = (SirtManager) requireSirtApi(num);

            // Closes only an open connection; an already disconnected reader is left alone.
            if (sirt.connection.isConnected())
                sirt.close();
        }
    }

    private void onSirtStateChanged(InterfaceType type) {

        updateSirtSwitchState();
        updatePrefControlsEnableState();
    }

    private void setBluetoothDisabledIcon() {

        doWithPreference(R.string.key_bluetooth, DualSirtSettingsFragment::applyBluetoothOffIcon);
    }

    private void setBluetoothEnabledIcon() {

        doWithPreference(R.string.key_bluetooth, DualSirtSettingsFragment::applyBluetoothOnIcon);
    }

    private void setBluetoothSummary(int resId) {

        doWithPreference(R.string.key_bluetooth, pref -> pref.setSummary(resId));
    }

    void setSirtStateListener(int num, SirtPreference pref) {

        pref.setStateChangeListener((sirtPref, checked) -> onSirtConnectionToggled(num, sirtPref, checked));
    }

    private void showSirtSelectionDialog(String key) {

        // The dialog targets this fragment with request code 0 so the chosen value comes back to
        // this screen.
        SirtListPreferenceDialogFragment dialog = SirtListPreferenceDialogFragment.newInstance(key);
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), "norvovia:BaseMainSettingsFragment:custom_dialog_fragment");
    }

    void updateSirt1Controls(Preference pref) {
        updateSirtPreferenceControls((SirtPreference) pref, 1);
    }

    void updateSirt2Controls(Preference pref) {
        updateSirtPreferenceControls((SirtPreference) pref, 2);
    }

    void updatePrefControlsEnableState() {
        // Returns early when detached, because the requireContext and requireSirtApi calls below
        // would throw.
        if (!isAdded()) {
            return;
        }

        // We use this condition later.
        boolean connecting = isConnecting();
        // Idle means neither connecting nor linked over USB. Example: Bluetooth on, idle, slot 1
        // connected: slot 1 is enabled, slot 2 is enabled only if slot 1 has an address, Bluetooth
        // is enabled, and the timeout is disabled.
        boolean idle = !connecting && !isUsbConnected();

        // The switch-off timeout needs Bluetooth on and no SIRT connected.
        boolean switchOffConnectionEnabled = idle && mBluetoothOn && !((SirtManager) requireSirtApi(1)).connection.isConnected() && !((SirtManager) requireSirtApi(2)).connection.isConnected() && SirtHelper.hasSirtAddress(requireContext(), 1);
        // Bluetooth controls are disabled while connecting or connected over USB.
        boolean bluetoothPrefEnabled = idle;

        changePrefEnabledState(R.string.key_sirt, mBluetoothOn);
        doWithPreference(R.string.key_sirt, this::updateSirt1Controls);

        // Slot 2 becomes usable only after slot 1 has an address.
        changePrefEnabledState(R.string.key_sirt2, mBluetoothOn && SirtHelper.hasSirtAddress(requireContext(), 1));
        doWithPreference(R.string.key_sirt2, this::updateSirt2Controls);

        changePrefEnabledState(R.string.key_bluetooth, bluetoothPrefEnabled);
        changePrefEnabledState(R.string.key_switch_off_timeout, switchOffConnectionEnabled);
    }

    private void updateSirtListPreferences() {

        doWithPreference(R.string.key_sirt, DualSirtSettingsFragment::applySirtListModel);
        doWithPreference(R.string.key_sirt2, DualSirtSettingsFragment::applySirt2ListModel);
    }

    private void updateSirtPreferenceControls(SirtPreference p, int num) {

        // A connected slot is not clickable, so its device cannot be re-selected while in use.
        p.setIsClickable(!((SirtManager) requireSirtApi(num)).connection.isConnected());
        // Controls need Bluetooth on, no connection attempt in progress, and a stored address for
        // this slot.
        p.enableControls(mBluetoothOn && !isConnecting() && SirtHelper.hasSirtAddress(requireContext(), num));
        p.setIcon(((SirtManager) requireSirtApi(num)).connection.isConnected() ? R.drawable.settings_icon_sirt : R.drawable.settings_icon_sirt_disconnected);
    }



    private void updateSirtSwitchState() {

        // Guarded because the receivers and observer can fire while the fragment is detached.
        if (!isAdded())
            return;

        doWithPreference(R.string.key_sirt, (Call<SirtPreference>) SirtPreference::updateSwitch);
        doWithPreference(R.string.key_sirt2, (Call<SirtPreference>) SirtPreference::updateSwitch);
    }

    public static void applyBluetoothOffIcon(Preference p) {
        p.setIcon(R.drawable.bluetooth_state_off);
    }

    public static void applyBluetoothOnIcon(Preference p) {
        p.setIcon(R.drawable.bluetooth_state_on);
    }

    public static void applySirt2ListModel(Preference p) {
        SirtListPreferenceDialogModel.updateSirtPreferences((ListPreference) p);
    }

    public static void applySirtListModel(Preference p) {
        SirtListPreferenceDialogModel.updateSirtPreferences((ListPreference) p);
    }

    public static void bindSirt2Listener(Preference.OnPreferenceChangeListener listener, Preference pref) {

        pref.setOnPreferenceChangeListener(listener);
    }

    public static void bindChangeListener(Preference.OnPreferenceChangeListener listener, Preference pref) {

        pref.setOnPreferenceChangeListener(listener);
    }

    public boolean isConnecting() {
        // A LiveData value not yet set reads as null, which differs from NONE and so counts as
        // connecting.
        return AppStateStorage.getConnectingToDevice().getValue() != InterfaceType.NONE;
    }

    public boolean isUsbConnected() {
        return (NorvoviaUtil.getConnectionType(requireContext()) == InterfaceType.USB);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        super.onCreatePreferences(savedInstanceState, rootKey);

        setPreferencesFromResource(R.xml.pref_dual_sirt, rootKey);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference pref) {

        String key = pref.getKey();

        // Both slot keys bypass the default dialog. The key is stored before the permission check
        // so the later callback opens the right slot's dialog.
        if (key.equals(getString(R.string.key_sirt)) || key.equals(getString(R.string.key_sirt2))) {
            mSirtSelectionAction.setPrefKey(key);
            mBtScanPermissionRequest.checkAndRequest();
        } else
            super.onDisplayPreferenceDialog(pref);
    }

    @Override
    public void onResume() {
        super.onResume();

        Context appCtx = requireContext();
        // Listens on the app's default preferences file, which is named after the package.
        String pref = appCtx.getPackageName() + "_preferences";
        appCtx.getSharedPreferences(pref, Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(mPrefsChangeListener);

        // The Bluetooth state must be read before updatePrefControlsEnableState, which depends on
        // mBluetoothOn.
        handleCurrentBluetoothState();
        updateSirtSwitchState();
        updatePrefControlsEnableState();
    }

    @Override
    public void onStart() {

        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        requireContext().registerReceiver(mBluetoothReceiver, intentFilter);

        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("SirtApi.sirt_disconnected");
        localFilter.addAction("SirtApi.sirt_connected");

        // USB attach and detach actions are watched only when the application is an AppComponent.
        if (requireContext().getApplicationContext() instanceof AppComponent) {
            localFilter.addAction("norvovia:DiavasoUsbManager:device.connected");
            localFilter.addAction("norvovia:DiavasoUsbManager:device.disconnected");
        }

        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mLocalReceiver, localFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregisters against the same file name that onResume built, so the listener is actually
        // removed.
        Context appCtx = requireContext();
        String prefName = appCtx.getPackageName()
                + "_preferences";

        appCtx.getSharedPreferences(prefName, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(mPrefsChangeListener);

        requireContext().unregisterReceiver(mBluetoothReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mLocalReceiver);
    }

    public ReadoutSender requireSirtApi(int n) {

        // Slot number n is passed through unchanged; callers use 1 and 2.
        return SirtHelper.getSirtByNumber(requireContext(), n);
    }

    @Override
    public void setupPreferences(Bundle savedInstanceState) {

        initializeSirtSelector();
        updateSirtSwitchState();
        updatePrefControlsEnableState();

        doWithPreference(R.string.key_sirt, createSirtPrefListeners(1));
        doWithPreference(R.string.key_sirt2, createSirtPrefListeners(2));

        // Bound to this fragment's lifecycle, so LiveData stops delivering once the fragment is
        // destroyed.
        AppStateStorage.getConnectingToDevice()
                .observe(this, mConnectionObserver);
    }

    public interface Call<P extends Preference> {
        void call(P p);
    }

    /**
     * Both permission outcomes open the dialog. setPrefKey must be called before the request, or
     * the dialog receives a null key.
     */
    public class SirtSelectionAction extends BluetoothScanPermissionPolicy {

        private String mPrefKey;

        @Override
        public void onPermissionGranted(Context context) {
            showSirtSelectionDialog(mPrefKey);
        }

        @Override
        public void onPermissionNotGranted(Context context, Map<String, Boolean> permissions, RationaleResult rationale) {

            // The base policy handles the refusal first; the dialog still opens afterwards.
            super.onPermissionNotGranted(context, permissions, rationale);

            // Go through with the selection anyway
            showSirtSelectionDialog(mPrefKey);
        }

        public void setPrefKey(String key) {
            mPrefKey = key;
        }
    }


    /** Entry for FragmentObserver kind 2: the SIRT interface state. */
    public static void onSirtStateChanged(DualSirtSettingsFragment fragment, InterfaceType type) {
        // Static entry point that forwards to the private instance handler, giving callers outside
        // the class access.
        fragment.onSirtStateChanged(type);
    }
}
