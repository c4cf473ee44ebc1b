package app.events;

import results.ScanResult;

/**
 * Receives a scan result.
 */
public interface ResultListener {
	/**
	 * Its only abstract method, so it can be given as a lambda.
	 */
	void onResult(ScanResult result);
}
