package app.permission;

import app.meter.AppSettings;

import android.os.Build;

import androidx.lifecycle.LifecycleOwner;

import java.util.Calendar;

public final class NotificationPermissionRequest extends PermissionRequester {

	public final int mode;

	public NotificationPermissionRequest(
			LifecycleOwner owner,
			String rationaleTag,
			PermissionPolicy policy,
			int mode
	) {
		super(owner, new String[] { android.Manifest.permission.CAMERA}, rationaleTag, policy);
		this.mode = mode ;
	}

	public NotificationPermissionRequest(
			LifecycleOwner owner,
			String[] permissions,
			String rationaleTag,
			PermissionPolicy policy) {
		super(owner, permissions, rationaleTag, policy);
		// This constructor defaults to mode 1, the weekly throttled request.
		this.mode = 1 ;
	}
	@Override
	/**
	 * Starts the permission check process:
	 * Mode 1, Android version 13+: Check last time this dialog was shown. If it was at least 1 week ago request permission.
	 * Mode 1 below Android 13 requests nothing; other modes request directly.
	 */
	public void checkAndRequest() {
		switch (mode){
			default:
				super.checkAndRequest();
				break;
			case 1:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					// This key is shared with NotificationPermissionPolicy, which writes 0, the
					// current time or Long.MAX_VALUE to it.
					long lastTime = AppSettings.getPreferences().prefsFor("permission_last_asked_for_post_notifications").getLong("permission_last_asked_for_post_notifications", 0L);
					Calendar aWeekAgo = Calendar.getInstance();
					aWeekAgo.add(Calendar.WEEK_OF_YEAR, -1);
					long aWeekAgoTime = aWeekAgo.getTimeInMillis();
					// A stored 0 (never asked, or granted) always passes. Long.MAX_VALUE never
					// passes, so the request stops for good. For example, asked on day 0 means
					// eligible again from day 7.
					if (aWeekAgoTime >= lastTime) {
						super.checkAndRequest();
					}
				}
				break;
		}
	}


}
