package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import barcode.ScanResult;

/**
 * Launches the fallback barcode scanner through the ZXing scan intent and returns its text
 * (extra SCAN_RESULT) as a ScanResult. The input is not used; launch with null.
 */
public final class ResultContract extends ActivityResultContract<Void, ScanResult> {
	public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	public static final String EXTRA_RESULT = "SCAN_RESULT";

	public final int mode;

	public ResultContract(int mode) {
		this.mode = mode;
	}

	@Override
	public Intent createIntent(Context context, Void input) {
		return new Intent(ACTION_SCAN);
	}

	@Override
	public ScanResult parseResult(int resultCode, Intent intent) {
		if (resultCode != Activity.RESULT_OK || intent == null) {
			return new ScanResult(null);
		}
		return new ScanResult(intent.getStringExtra(EXTRA_RESULT));
	}
}
