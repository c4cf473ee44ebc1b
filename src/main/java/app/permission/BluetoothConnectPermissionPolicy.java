/*
 * Fixes the not-granted text, Bluetooth rationale message and icon for Bluetooth connect access.
 * The final overrides leave subclasses only onPermissionGranted to supply.
 */
package app.permission;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.norvovia.common.ResourceIds;

import java.util.Map;

/**
 * Abstract permission policy for BT connection access.
 */
public abstract class BluetoothConnectPermissionPolicy extends PermissionPolicy {

	@Override
	public final @StringRes int getPermissionNotGrantedMsgId(Map<String, Boolean> permissions) {
		// The map of results is not consulted, so one message covers any refused permission.
		return ResourceIds.string.permission_unavailable_bt_connect;
	}

	@Override
	public final @StringRes int getRationaleMessageId() {
		return ResourceIds.string.rationale_bluetooth;
	}

	@Override
	public final @DrawableRes int getRationaleIconId() {
		return ResourceIds.drawable.baseline_bluetooth_24;
	}
}
