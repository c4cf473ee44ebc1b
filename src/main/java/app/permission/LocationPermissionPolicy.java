/*
 * Fixes the not-granted message and location icon for device location access. The rationale
 * message and onPermissionGranted stay abstract for subclasses.
 */
package app.permission;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.norvovia.common.ResourceIds;

import java.util.Map;

/**
 * Abstract permission policy for getting the location of the device.
 */
public abstract class LocationPermissionPolicy extends PermissionPolicy {

	@Override
	public final @StringRes int getPermissionNotGrantedMsgId(Map<String, Boolean> permissions) {
		return ResourceIds.string.permission_unavailable_location;
	}

	/**
	 * Final, so every location policy shows this same icon.
	 */
	@Override
	public final @DrawableRes int getRationaleIconId() {
		return ResourceIds.drawable.baseline_location_on_24;
	}
}
