package com.norvovia.common.view;

import android.view.View;

import app.meter.InterfaceType;

import com.google.android.material.snackbar.Snackbar;
import com.norvovia.common.model.appState.AppStateStorage;

/**
 * Attach-state listener of the device-connect snackbar: once attached, the snackbar is dismissed
 * if no device connection is in progress any more.
 * (The other modes of the merged class belonged to Material/AppCompat internals and are not used
 * by the app.)
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final Snackbar target;

    public AttachStateListener(ToolbarActivity2 toolbarActivity2) {
        this.target = ToolbarActivity2.getDeviceConnectSnackbar(toolbarActivity2);
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Acts only when no device connection is in progress.
        if (AppStateStorage.getConnectingToDevice().getValue() == InterfaceType.NONE && this.target != null) {
            this.target.dismiss();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
