/*
 * Click listener for a ToolbarActivity2 screen whose action is fixed by the mode given at
 * construction: mode 0 opens the system Bluetooth settings, and any other value broadcasts a local
 * connection-cancel intent and resets the app's connecting-to-device state to NONE.
 */
package com.norvovia.common.view;

import android.content.Intent;
import android.view.View;

import app.meter.InterfaceType;

import com.norvovia.common.model.appState.AppStateStorage;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final ToolbarActivity2 owner;

    public ClickHandler(ToolbarActivity2 toolbarActivity2, int i) {
        this.mode = i;
        this.owner = toolbarActivity2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ToolbarActivity2 toolbarActivity2 = this.owner;
                toolbarActivity2.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                return;
            default:
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.owner.getApplicationContext()).sendBroadcast(new Intent("norvovia:SirtHelper:connection.cancel"));
                // Setting NONE here is the state that AttachStateListener checks, so the connect
                // snackbar is dismissed on its next attach.
                AppStateStorage.getConnectingToDevice().setValue(InterfaceType.NONE);
                return;
        }
    }
}
