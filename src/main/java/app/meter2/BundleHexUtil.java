/*
 * Holds two static helpers: one renders a byte range as spaced hex text, the other returns a
 * nested Bundle or throws IllegalArgumentException naming the missing key.
 */
package app.meter2;

import android.os.Bundle;

import app.util.CommonUtils;

public abstract class BundleHexUtil {
    /**
     * Reads indices i7 up to but not including i9, printing each byte unsigned as two lowercase
     * hex digits and a space, so bytes 0x0A and 0xFF give "0a ff ".
     */
    public static String toHexString(int i7, int i9, byte[] bArr) {
        StringBuilder sb2 = new StringBuilder();
        while (i7 < i9) {
            sb2.append(String.format("%02x ", Byte.valueOf(bArr[i7])));
            i7++;
        }
        return sb2.toString();
    }

    public static final Bundle requireBundle(Bundle bundle, String key) {
        Bundle result = bundle.getBundle(key);

        if (result == null) {
            throw new IllegalArgumentException(
                    CommonUtils.concatTriple(
                            "No valid saved state was found for the key '",
                            key,
                            "'. It may be missing, null, or not of the expected type. " +
                                    "This can occur if the value was saved with a different type " +
                                    "or if the saved state was modified unexpectedly."
                    )
            );
        }

        return result;
    }
}
