package pincode;

/**
 * Receives the PIN entered on the keypad: the text on ✓, or null on × with nothing entered.
 */
public interface PreferenceCallback {
	void onPinCode(String pinCode);
}
