package app.scan;

/**
 * Receives the text of a code read by the Google code scanner. It has one method, so callers
 * may pass a method reference.
 */
public interface ScanEvents {
	void onTextScanned(String text);
}
