/*
 * A settings row for one numbered SIRT device slot that shows a title with an optional frequency
 * suffix, a summary for the selected entry, a connection switch and a configuration button. The
 * slot number and configuration fragment class come from XML attributes. onBindViewHolder captures
 * the row views and then, in order, sets the switch from the connection state, installs the change
 * listener and applies the enabled flag. Values given before binding are kept in fields and
 * applied at bind time. Switch changes reach the registered StateChangeListener through the static
 * onSwitchCheckedChanged.
 */
package com.norvovia.common.preference;

import app.extract.ReadoutSender;
import app.extract.SirtManager;


import app.meter.AppSettings;
import app.meter.InterfaceType;
import app.meter.SirtHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import app.ui.DispatchingClickListener;

import com.norvovia.common.R;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.model.appState.AppStateStorage;
import com.norvovia.common.preference.activity.SettingsActivity;

import util.DeviceTypeParser;

public class SirtPreference
extends ListPreference {
    /**
     * Installed on the switch only once both it and the switch exist, so it works whether it is
     * set before or after binding.
     */
    private StateChangeListener mChangeListener;
    /**
     * Fully qualified class name from the configFragment attribute, instantiated through the
     * activity's FragmentFactory when the config button is used.
     */
    private final String mConfigFragment;
    private ImageButton mConfigButton;
    /**
     * Kept so that a call to enableControls made before the views exist still takes effect at the
     * next bind.
     */
    private boolean mControlsEnabled = true;
    private SwitchCompat mConnectionSwitch;
    private boolean mIsClickable = true;
    private View mItemView;
    /**
     * Comes from the sirtNumber attribute and defaults to 1. It selects the stored name (1 reads
     * the first name, any other value the second), the device helper, and the slot compared in
     * isConnecting.
     */
    private final int mSirtNumber;

    public SirtPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setWidgetLayoutResource(R.layout.sirt_pref_layout);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SirtPreference);
        this.mSirtNumber = typedArray.getInteger(R.styleable.SirtPreference_sirtNumber, 1);
        this.mConfigFragment = typedArray.getString(R.styleable.SirtPreference_configFragment);
        typedArray.recycle();
        // Called here so the title reflects the stored device name before the row is first shown.
        this.updateTitle();
    }

    public static void onSwitchCheckedChanged(SirtPreference preference, CompoundButton compoundButton, boolean checked) {
        preference.notifyStateChanged(compoundButton, checked);
    }

    public static void onConfigButtonClicked(SirtPreference preference, SettingsActivity settingsActivity, View view) {
        preference.openConfigFragment(settingsActivity, view);
    }

    private String getString(int resId) {
        return this.getContext().getString(resId);
    }

    /**
     * True only while a connection attempt targets the SIRT interface and this slot's number;
     * comparing through Integer.valueOf(...).equals gives false for a null stored number instead
     * of failing on unboxing.
     */
    private final boolean isConnecting() {
        InterfaceType interfaceType = AppStateStorage.getConnectingToDevice().getValue();
        Integer n = AppStateStorage.getConnectingToSirtNumber().getValue();
        if (InterfaceType.SIRT.equals(interfaceType) && Integer.valueOf(this.mSirtNumber).equals(n)) {
            return true;
        }
        return false;
    }

    private final ReadoutSender requireSirtApi() {
        return SirtHelper.getSirtByNumber(this.getContext(), this.mSirtNumber);
    }

    public void enableControls(boolean enabled) {
        this.mControlsEnabled = enabled;
        this.enableControls();
    }

    /**
     * Each view stays null until the first bind, so each is checked separately and the stored flag
     * is pushed to whichever exists.
     */
    private final void enableControls() {
        ImageButton imageButton;
        SwitchCompat switchCompat = this.mConnectionSwitch;
        if (switchCompat != null) {
            switchCompat.setEnabled(this.mControlsEnabled);
        }
        if ((imageButton = this.mConfigButton) != null) {
            imageButton.setEnabled(this.mControlsEnabled);
        }
    }

    /**
     * Replaces the activity's content stub with a new instance of the configured fragment and adds
     * the transaction to the back stack, so Back returns to the settings list.
     */
    private final void openConfigFragment(SettingsActivity settingsActivity, View view) {
        FragmentFactory fragmentFactory = settingsActivity.getSupportFragmentManager().getFragmentFactory();
        Fragment fragment = fragmentFactory.instantiate(settingsActivity.getClassLoader(), this.mConfigFragment);
        FragmentManager supportFragmentManager = settingsActivity.getSupportFragmentManager();
        supportFragmentManager.beginTransaction()
                .replace(R.id.activity_content_stub, fragment, null)
                .addToBackStack(null)
                .commit();
    }

    private final void notifyStateChanged(CompoundButton compoundButton, boolean checked) {
        this.mChangeListener.onStateChanged(this, checked);
    }

    private final void setStateChangeListener() {
        SwitchCompat switchCompat = this.mConnectionSwitch;
        if (switchCompat != null && this.mChangeListener != null) {
            switchCompat.setOnCheckedChangeListener((button, checked) -> onSwitchCheckedChanged(this, button, checked));
        }
    }

    /**
     * The two placeholder values map to fixed messages; any other value shows the entry label
     * paired with it. For example, a value equal to no_sirt_selected_value yields the
     * sirt_not_selected text.
     */
    @Override
    public CharSequence getSummary() {
        String value = this.getValue();
        CharSequence entry = this.getEntry();
        if (value.equals(this.getString(R.string.no_sirt_available_value))) {
            return this.getString(R.string.pref_no_sirt_available);
        }
        if (value.equals(this.getString(R.string.no_sirt_selected_value))) {
            return this.getString(R.string.sirt_not_selected);
        }
        return entry;
    }

    /**
     * Only SIRT_433 and SIRT_868 get a suffix. For example, number 2 with SIRT_868 gives the
     * category label followed by " 2 (868 MHz)", while any other or a null type gives the label
     * and number only.
     */
    public static String getSirtTitle(Context context, int number, DeviceType deviceType) {
        String title = context.getString(R.string.device_category_sirt) + " " + number;
        try {
            if (deviceType == DeviceType.SIRT_433 || deviceType == DeviceType.SIRT_868) {
                String string;
                if (deviceType == DeviceType.SIRT_433) {
                    string = "433";
                } else {
                    string = "868";
                }
                title = title + " (" + string + " MHz)";
            }
        }
        catch (Exception exception) {
            // the title without the frequency is used
        }
        return title;
    }

    /**
     * Rows can be rebound. Clearing the switch listener before updateSwitch keeps setChecked from
     * reporting the restored state as a user change, and the listener is reinstalled afterwards.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.mItemView = holder.itemView;
        this.mItemView.setClickable(this.mIsClickable);
        // Requires the preference to be hosted directly by SettingsActivity. The activity and the
        // code 1 are handed to the dispatching click listener for the config button.
        SettingsActivity settingsActivity = (SettingsActivity)this.getContext();
        this.mConfigButton = (ImageButton)holder.findViewById(R.id.config_button);
        this.mConfigButton.setOnClickListener(new DispatchingClickListener(this, 1, settingsActivity));
        this.mConnectionSwitch = (SwitchCompat)holder.findViewById(R.id.connection_switch);
        this.mConnectionSwitch.setOnCheckedChangeListener(null);
        this.updateSwitch();
        this.setStateChangeListener();
        this.enableControls();
    }

    public final void setIsClickable(boolean clickable) {
        this.mIsClickable = clickable;
        View view = this.mItemView;
        if (view != null) {
            view.setClickable(this.mIsClickable);
        }
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.mChangeListener = stateChangeListener;
        this.setStateChangeListener();
    }

    /**
     * The switch is on while a connection attempt to this slot is in progress or the slot's
     * manager reports a live connection. After binding, a change of state here also fires the
     * installed listener.
     */
    public final void updateSwitch() {
        SwitchCompat switchCompat = this.mConnectionSwitch;
        if (switchCompat != null) {
            // Requires the helper to return a SirtManager for this slot, since its connection
            // field is read directly.
            switchCompat.setChecked(this.isConnecting() || ((SirtManager)this.requireSirtApi()).connection.isConnected());
        }
    }

    public final void updateTitle() {
        String sirtName;
        if (this.mSirtNumber == 1) {
            sirtName = AppSettings.getSirtName();
        } else {
            sirtName = AppSettings.getSirt2Name();
        }
        // The stored name is parsed into a DeviceType so that getSirtTitle can add the frequency.
        this.setTitle(getSirtTitle(this.getContext(), this.mSirtNumber, DeviceTypeParser.parse(sirtName)));
    }

    public interface StateChangeListener {
        void onStateChanged(SirtPreference preference, boolean isChecked);
    }
}
