package biometric;

import android.os.Bundle;

import app.dialog.DialogResultListener;
import app.meter.AppSettings;

import com.norvovia.common.ResourceIds;

/**
 * Result of the "enable biometric login" reminder dialog: whatever the answer, the reminder counts
 * as asked, so it is not shown again.
 */
public final class BiometricReminderResultListener extends DialogResultListener {

	private static void markAsked() {
		String key = AppSettings.getResourceString(ResourceIds.string.key_asked_for_biometric);
		AppSettings.getPreferences().editorFor(key).putBoolean(key, true).apply();
	}

	@Override
	public void onConfirmed(Bundle data) {
		markAsked();
	}

	@Override
	public void onCanceled(Bundle data) {
		markAsked();
	}

	@Override
	public void onRejected(Bundle data) {
		markAsked();
	}
}
