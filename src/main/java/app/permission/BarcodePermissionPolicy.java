/*
 * Fixes the not-granted toast text, rationale message and video-camera icon for barcode camera
 * access. The overrides are final, so subclasses only supply onPermissionGranted.
 */
package app.permission;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.norvovia.common.ResourceIds;

import java.util.Map;

/**
 * Abstract permission policy for camera access when using barcode scanner.
 */
public abstract class BarcodePermissionPolicy extends PermissionPolicy {

	@Override
	public final @StringRes int getPermissionNotGrantedMsgId(Map<String, Boolean> permissions) {
		// The permissions map is ignored, so this message shows whichever permission was refused.
		return ResourceIds.string.permission_unavailable_barcode;
	}

	@Override
	public final int getRationaleMessageId() {
		return ResourceIds.string.rationale_barcode;
	}

	@Override
	public final @DrawableRes int getRationaleIconId() {
		return ResourceIds.drawable.baseline_videocam_24;
	}
}
