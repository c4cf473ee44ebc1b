/*
 * Tracks when notification permission was last asked in the preference
 * permission_last_asked_for_post_notifications, which NotificationPermissionRequest compares with
 * a week ago. Granting resets the stamp to 0. A rejected rationale stores Long.MAX_VALUE, so the
 * week check never passes again. A canceled rationale or a refused system dialog stores the
 * current time. The rationale is shown even before the first system request, with its own title
 * and reject and ask-later buttons.
 */
package app.permission;

import app.meter.AppSettings;

import android.content.Context;

import com.norvovia.common.ResourceIds;

import java.util.Map;

public final class NotificationPermissionPolicy extends PermissionPolicy {

	@Override
	public final int getPermissionNotGrantedMsgId(Map<String, Boolean> permissions) {
		// Returning 0 makes PermissionPolicy.onPermissionNotGranted skip its toast.
		return 0; // never show message on permission not granted
	}

	@Override
	public final int getRationaleMessageId() {
		return ResourceIds.string.rationale_post_notifications;
	}

	@Override
	public final int getRationaleIconId() {
		return ResourceIds.drawable.baseline_notifications_active_24;
	}

	@Override
	public final int getRationaleTitleId() {
		return ResourceIds.string.rationale_post_notifications_title;
	}

	@Override
	public final int getRationaleNegativeButtonTextId() {
		return ResourceIds.string.rationale_post_notifications_reject;
	}

	@Override
	public final int getRationaleNeutralButtonTextId() {
		return ResourceIds.string.ask_later;
	}

	@Override
	public final boolean shouldDisplayRationaleForTheFirstTime() {
		return true;
	}

	@Override
	public final void onPermissionGranted(Context context) {
		// A stamp of 0 is always at or before a week ago, so a later check passes straight
		// through.
		AppSettings.getPreferences().editorFor("permission_last_asked_for_post_notifications").putLong("permission_last_asked_for_post_notifications", 0L).apply();
	}

	@Override
	public final void onPermissionNotGranted(Context context, Map<String, Boolean> permissions, RationaleResult rationaleResult) {
		// The base method only shows a toast, and it shows nothing here because the message id is
		// 0.
		super.onPermissionNotGranted(context, permissions, rationaleResult);
		switch (rationaleResult) {
			case RationaleDialogRejected:
				// Rejected in the rationale dialog. Do not ask again.
				AppSettings.getPreferences().editorFor("permission_last_asked_for_post_notifications").putLong("permission_last_asked_for_post_notifications", Long.MAX_VALUE).apply();
				return;
			case RationaleDialogCanceled:
			// Example: stamp T; a check at T plus six days finds a week ago earlier than T and
			// skips; at T plus eight days it requests again.
			case SystemRequestRejected:
				// Ask again after a week.
				AppSettings.getPreferences().editorFor("permission_last_asked_for_post_notifications").putLong("permission_last_asked_for_post_notifications", System.currentTimeMillis()).apply();
		}
	}
}
