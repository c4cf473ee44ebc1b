/*
 * Supplies Bluetooth discovery dialog resources that depend on the Android version, with one
 * Bluetooth icon throughout. Unlike the sibling policies, these methods are not final, so
 * subclasses may replace them.
 */
package app.permission;

import android.os.Build;

import androidx.annotation.StringRes;

import com.norvovia.common.ResourceIds;

import java.util.Map;

/**
 * Abstract permission policy for BT discovery access.
 */
public abstract class BluetoothScanPermissionPolicy extends PermissionPolicy {

	@Override
	public @StringRes int getPermissionNotGrantedMsgId(Map<String, Boolean> permissions) {
		// Before S the request asks for ACCESS_FINE_LOCATION instead of BLUETOOTH_SCAN, so a
		// separate legacy message is used.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
						? ResourceIds.string.permission_unavailable_bt_scan
						: ResourceIds.string.permission_unavailable_bt_scan_legacy;
	}

	@Override
	public int getRationaleMessageId() {
		// The same version split picks the general Bluetooth rationale or the BLE discovery
		// wording.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
						? ResourceIds.string.rationale_bluetooth
						: ResourceIds.string.rationale_ble_discovery;
	}

	@Override
	public int getRationaleIconId() {
		return ResourceIds.drawable.baseline_bluetooth_24;
	}
}
