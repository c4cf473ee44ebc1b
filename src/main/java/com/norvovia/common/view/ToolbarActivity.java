/*
 * Base activity that keeps the screen on when a subclass asks, picks the stream the volume keys
 * control, listens while started for a local broadcast that USB is connected to another app, and
 * launches a PIN check on resume. The receiver is created in onCreate, registered in onStart and
 * unregistered in onStop. onCreate also listens for a fragment result under the USB request key.
 */
package com.norvovia.common.view;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.SirtApplication;
import app.meter.AppSettings;
import app.permission.PermissionDialogCallback;
import app.receivers.UsbConnectedElsewhereReceiver;
import app.shell.AppComponent;

import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.R;

public abstract class ToolbarActivity extends AppCompatActivity {
    private static final String REQ_USB_CONNECTED_TO_ANOTHER_APP = "norvovia:ToolbarActivity:usbConnectedToAnotherApp";
    private static final String TAG = "BaseActivity";
    public static final int defaultFlag = 0;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Stays null unless assigned elsewhere; while null, startPinCodeActivityIfNeeded launches
     * nothing.
     */
    ActivityResultLauncher mPinCodeCheckLauncher;

    public SirtApplication getNorvoviaSirtApplication() {
        return (SirtApplication) getApplication();
    }

    public void handleKeepDisplayOn() {
        // 128 = FLAG_KEEP_SCREEN_ON
        if (isKeepDisplayOn()) {
            getWindow().addFlags(128);
        } else {
            getWindow().clearFlags(128);
        }
    }

    /**
     * Subclasses return true to keep the screen on; the flag is reapplied on every resume.
     */
    public boolean isKeepDisplayOn() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getApplicationContext() instanceof AppComponent) {
            BaseReadApplication application = (BaseReadApplication) getApplicationContext();
            // Volume keys drive the notification stream (5) while beeps are on, else the default stream
            setVolumeControlStream((AppSettings.getBoolean2(R.string.key_beep_option_switch, false) && application.selectedKey != null) ? 5 : Integer.MIN_VALUE);
        }
        if (getApplicationContext() instanceof AppComponent) {
            // Created under the same AppComponent check that onStart uses before registering it.
            this.mBroadcastReceiver = new UsbConnectedElsewhereReceiver(this);
        }
        getSupportFragmentManager().setFragmentResultListener(REQ_USB_CONNECTED_TO_ANOTHER_APP, this, new PermissionDialogCallback(this, 1));
    }

    @Override
    public void onPause() {
        super.onPause();
        getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        handleKeepDisplayOn();
        // Runs on every resume, so returning to any screen checks pinChecked again.
        startPinCodeActivityIfNeeded();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getApplicationContext() instanceof AppComponent) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UsbHandlingBroadcastReceiver.CONNECTED_TO_ANOTHER_APP");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mBroadcastReceiver);
    }

    /** While a PIN is set, each screen asks for it until it has been entered in this run of the app. */
    public void startPinCodeActivityIfNeeded() {
        // All four conditions are needed: a BaseReadApplication, a launcher, pinChecked still
        // false and a non-empty stored PIN.
        if (getApplicationContext() instanceof BaseReadApplication && mPinCodeCheckLauncher != null
                && !((BaseReadApplication) getApplicationContext()).pinChecked
                && !AppSettings.getString2(R.string.key_security_pin, "").isEmpty()) {
            mPinCodeCheckLauncher.launch(null);
        }
    }
}
