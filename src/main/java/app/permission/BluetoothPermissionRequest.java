/*
 * Requests the Bluetooth permissions that match the running Android version: BLUETOOTH_CONNECT and
 * BLUETOOTH_SCAN on Android 12 (S) and later, BLUETOOTH and ACCESS_FINE_LOCATION before that.
 */
package app.permission;

import android.Manifest;
import android.os.Build;

import com.norvovia.common.preference.fragment.BasePreferenceFragment;

public final class BluetoothPermissionRequest extends PermissionRequester {


	/**
	 * The version check runs when the object is built, and the scan policy supplies the dialogs
	 * and outcomes for both permissions.
	 */
	public BluetoothPermissionRequest(BasePreferenceFragment fragment, String rationaleTag, BluetoothScanPermissionPolicy policy) {
		super(
				fragment,
				new String[] {
								Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
												? Manifest.permission.BLUETOOTH_CONNECT
												: Manifest.permission.BLUETOOTH,
								Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
												? Manifest.permission.BLUETOOTH_SCAN
												: Manifest.permission.ACCESS_FINE_LOCATION
				},
				rationaleTag,
				policy
		);
	}
}
