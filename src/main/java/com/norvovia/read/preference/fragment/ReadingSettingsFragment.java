/*
 * Builds the reading settings screen from an XML resource and keeps its controls consistent with
 * fast mode, the beep option, the USB device link and user permissions. setupPreferences attaches
 * the change listeners, while updatePrefControlsEnableState recomputes which categories are
 * enabled and which switches are visible; it runs at setup, on every resume and whenever a local
 * broadcast arrives. The receiver is registered in onStart and removed in onStop, so connect and
 * disconnect events refresh the screen only while the fragment is started.
 */
package com.norvovia.read.preference.fragment;

import app.adapter.UserPermissions;
import app.meter.NorvoviaUtil;
import app.shell.AppComponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;

import com.norvovia.common.enums.Permissions;
import com.norvovia.common.preference.fragment.BasePreferenceFragment;
import com.norvovia.common.service.TelegramCollectionService;
import com.norvovia.read.ReadResources;

import java.util.List;

/**
 * Reading preferences fragment.
 */
public class ReadingSettingsFragment extends BasePreferenceFragment {
    
	/**
	 * Forwards every local broadcast to the enable-state refresh without checking the action,
	 * since the filter built in onStart limits what arrives.
	 */
	private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onLocalBroadcastReceived();
		}
	};

    /**
     * Static so the main settings screen can show this text as its entry's summary without
     * creating this fragment.
     */
    public static String getSummary(Context context)
    {
        return context.getString(ReadResources.string.summary_reading_settings);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    	super.onCreatePreferences(savedInstanceState, rootKey);

        setPreferencesFromResource(ReadResources.xml.fragment_general_read, rootKey);
    }

    @Override
    public void setupPreferences(Bundle savedInstanceState)
    {
        SwitchPreferenceCompat readModePref = (SwitchPreferenceCompat)findPreference(ReadResources.string.key_fast_mode_switch);
        PreferenceCategory semiAutomaticReadCategory = (PreferenceCategory)findPreference(ReadResources.string.key_read_semi_category);

        // Returning false rejects the toggle and keeps the stored value; returning true lets the
        // switch save the new value.
        readModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Mode cannot change while the collection service reports it is running; the user
                // gets a toast and the switch stays as it was.
                if(TelegramCollectionService.running) {
                    Toast.makeText(getActivity(), getString(ReadResources.string.cant_change_mode_while_reading_toast), Toast.LENGTH_SHORT).show();
                    return false;
                }
                Boolean isFastModeSwitchOn = (Boolean) newValue;
                // Turning fast mode on switches off the five options and resets the range list to
                // its default; turning it off leaves them as they are.
                if (isFastModeSwitchOn) {
                    SwitchPreferenceCompat clearMetersSwitch = (SwitchPreferenceCompat) findPreference(ReadResources.string.key_reset_alarms_switch);
                    SwitchPreferenceCompat clearFlowSwitch = (SwitchPreferenceCompat) findPreference(ReadResources.string.key_reset_flow_switch);
                    SwitchPreferenceCompat autoresetSwitch = (SwitchPreferenceCompat) findPreference(ReadResources.string.key_autoreset_switch);
                    SwitchPreferenceCompat changeEncryptionKeySwitch = (SwitchPreferenceCompat) findPreference(ReadResources.string.key_change_encryption_key_switch);
                    SwitchPreferenceCompat readAfterConfigurationSwitch = (SwitchPreferenceCompat) findPreference(ReadResources.string.key_read_after_configuration_switch);
                    ListPreference fdrRange = (ListPreference) findPreference(ReadResources.string.key_fdr_range);

                    clearMetersSwitch.setChecked(false);
                    clearFlowSwitch.setChecked(false);
                    autoresetSwitch.setChecked(false);
                    changeEncryptionKeySwitch.setChecked(false);
                    readAfterConfigurationSwitch.setChecked(false);
                    fdrRange.setValue(getString(ReadResources.string.pref_default_fdr_range));
                }

                // The semi-automatic category is usable only while fast mode is off, so switching
                // on greys it out and switching off enables it again.
                semiAutomaticReadCategory.setEnabled(!isFastModeSwitchOn);
                return true;
            }
        });

        SwitchPreferenceCompat onVolumeControlSwitchChangeListener = (SwitchPreferenceCompat)findPreference(ReadResources.string.key_beep_option_switch);
        onVolumeControlSwitchChangeListener.setOnPreferenceChangeListener(this::onBeepOptionChangeToggled);
        updatePrefControlsEnableState();
    }

	/**
	 * Always returns true, so the new beep setting is saved; when it is switched on, a beep plays
	 * at once.
	 */
	private boolean onBeepOptionChangeToggled(Preference preference, Object isBeepOptionOn) {
		// Volume keys control the notification stream while beeping is enabled
		final int streamType = (((Boolean) isBeepOptionOn).booleanValue() ? AudioManager.STREAM_NOTIFICATION : Integer.MIN_VALUE);
		requireActivity().setVolumeControlStream(streamType);
		if (((Boolean) isBeepOptionOn).booleanValue())
			NorvoviaUtil.playBeep(requireContext());
		return true;
	}
    
	@Override
    public void onResume() {
		super.onResume();
		updatePrefControlsEnableState();
	}

	@Override
	public void onStart() {
		super.onStart();

		IntentFilter filter = new IntentFilter();
		// The connect and disconnect actions are added only for an AppComponent application;
		// otherwise the filter holds no actions and the registered receiver gets nothing.
		if (requireContext().getApplicationContext() instanceof AppComponent) {
			filter.addAction("norvovia:DiavasoUsbManager:device.connected");
			filter.addAction("norvovia:DiavasoUsbManager:device.disconnected");
		}
		LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mLocalReceiver, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registration in onStart, so no refresh is triggered after the fragment
		// stops.
		LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mLocalReceiver);
	}
	
	private void onLocalBroadcastReceived() {
		updatePrefControlsEnableState();
	}
	
	private void updatePrefControlsEnableState() {
		// Skips all work when the fragment is not attached, because requireContext would throw
		// there.
		if (isAdded()) {
			SwitchPreferenceCompat readModePref = (SwitchPreferenceCompat)findPreference(ReadResources.string.key_fast_mode_switch);
			PreferenceCategory semiAutomaticReadCategory = (PreferenceCategory)findPreference(ReadResources.string.key_read_semi_category);
			PreferenceCategory readNorvoviaCategory = (PreferenceCategory)findPreference(ReadResources.string.key_read_norvovia_rf_category);
            Context context = requireContext();
            // Counts as connected only for an AppComponent application whose app state reports a
            // connection; in that case the RF category below is disabled until a disconnect
            // refreshes it.
            boolean isDiavasoUsbConnected = (context.getApplicationContext() instanceof AppComponent)  && NorvoviaUtil.getAppState(context).isConnected();

			readNorvoviaCategory.setEnabled(!isDiavasoUsbConnected);
			semiAutomaticReadCategory.setEnabled(!readModePref.isChecked());

            // Without the CAN_CHANGE_KEY permission the autoreset and encryption-key switches are
            // hidden; nothing here shows them again, so they stay hidden for this fragment
            // instance.
            if(!((List<?>) UserPermissions.getInstance().grantedPermissions).contains(Permissions.CAN_CHANGE_KEY)) {
                findPreference(ReadResources.string.key_autoreset_switch).setVisible(false);
                findPreference(ReadResources.string.key_change_encryption_key_switch).setVisible(false);
            }
		}
	}
}
