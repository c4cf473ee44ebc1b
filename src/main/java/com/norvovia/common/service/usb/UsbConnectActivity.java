/*
 * Handles an incoming USB intent without showing any UI. If the application has no launch intent
 * yet, it starts the app's launch intent instead. Otherwise it passes the intent to the
 * application's usbManager. In both cases the activity finishes itself.
 */
package com.norvovia.common.service.usb;

import android.os.Bundle;

import com.norvovia.common.NorvoviaApplicationBase;
import com.norvovia.read.BaseReadApplication;

import com.norvovia.common.view.ToolbarActivity;

public class UsbConnectActivity extends ToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (((NorvoviaApplicationBase) getApplicationContext()).getLaunchIntent() == null) {
            // Application is not yet launched, launch it instead of handling the USB intent
            if (!isFinishing()) {
                finish();
            }
            // Calling startActivity after finish is allowed, because finish only schedules the
            // activity to close.
            startActivity(((BaseReadApplication) getApplicationContext()).createLaunchIntent());
        } else {
            ((BaseReadApplication)getApplicationContext()).usbManager.onReceive(this,
                    getIntent());
            if (!isFinishing()) {
                finish();
            }
        }
    }
}
