package util;

import java.math.BigInteger;

/**
 * Byte array helpers of the SIRT code.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * The bytes read as one unsigned big-endian number, in decimal: {0, 0, 1, 0} gives "256".
     */
    public static String toUnsignedDecimal(byte[] bytes) {
        return new BigInteger(1, bytes).toString();
    }
}
