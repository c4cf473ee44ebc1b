/*
 * Bluetooth-connect permission callback for ToolbarActivity2: when the permission is granted, it
 * submits a SirtConnectTask for the activity, with the stored requestCode, to the application's
 * executor.
 */
package com.norvovia.common.view;

import android.content.Context;

import app.permission.BluetoothConnectPermissionPolicy;
import com.norvovia.common.NorvoviaApplicationBase;
import sirt.SirtConnectTask;

public final class PermissionGrantedListener extends BluetoothConnectPermissionPolicy {
    /**
     * Read only when the grant arrives and passed on unchanged to the task; it stays 0 unless
     * assigned.
     */
    public int requestCode;
    public final ToolbarActivity2 activity;

    public PermissionGrantedListener(ToolbarActivity2 toolbarActivity2) {
        this.activity = toolbarActivity2;
    }

    @Override
    public final void onPermissionGranted(Context context) {
        ToolbarActivity2 toolbarActivity2 = this.activity;
        NorvoviaApplicationBase norvoviaApplicationBase = (NorvoviaApplicationBase) toolbarActivity2.getNorvoviaSirtApplication();
        norvoviaApplicationBase.getExecutor().submit(new SirtConnectTask(toolbarActivity2, this.requestCode));
    }
}
