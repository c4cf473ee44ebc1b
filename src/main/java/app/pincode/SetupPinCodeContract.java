package app.pincode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.norvovia.common.components.pincode.PinCodeActivity;

/**
 * Starts the PIN screen: mode 0 checks the stored PIN, mode 1 sets up a new PIN (checking the
 * current one first when there is one). The result is the PIN entered, or null if the screen was
 * left without one.
 */
public final class SetupPinCodeContract extends ActivityResultContract<Void, String> {
	public final int mode;

	public SetupPinCodeContract(int mode) {
		this.mode = mode;
	}

	@Override
	public Intent createIntent(Context context, Void input) {
		return new Intent(context, PinCodeActivity.class)
				.putExtra("PinCodeFragment.ARG_SETUP_PIN_KEY", mode == 1);
	}

	@Override
	public String parseResult(int resultCode, Intent intent) {
		if (resultCode != Activity.RESULT_OK || intent == null) {
			return null;
		}
		return intent.getStringExtra(PinCodeFragment.ARG_PIN_CODE_KEY);
	}
}
