package barcode;

/**
 * Result of the fallback scanner; text is null when nothing was read or the scan was cancelled.
 */
public final class ScanResult {
	public final String text;

	public ScanResult(String text) {
		this.text = text;
	}
}
