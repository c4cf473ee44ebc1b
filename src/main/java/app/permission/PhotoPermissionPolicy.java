/*
 * Fixes the not-granted message, photo rationale and video-camera icon for camera access. The
 * final overrides leave subclasses only onPermissionGranted to supply.
 */
package app.permission;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.norvovia.common.ResourceIds;

import java.util.Map;

/**
 * Abstract permission policy for camera access.
 */
public abstract class PhotoPermissionPolicy extends PermissionPolicy {

	@Override
	public final @StringRes int getPermissionNotGrantedMsgId(Map<String, Boolean> permissions) {
		return ResourceIds.string.permission_unavailable_photo;
	}

	@Override
	public final int getRationaleMessageId() {
		return ResourceIds.string.rationale_photo;
	}

	/**
	 * Same icon as the barcode policy; only the texts differ.
	 */
	@Override
	public final @DrawableRes int getRationaleIconId() {
		return ResourceIds.drawable.baseline_videocam_24;
	}
}
