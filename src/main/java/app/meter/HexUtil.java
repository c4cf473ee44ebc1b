package app.meter;

import java.util.regex.Pattern;

/** Hex text of byte arrays and numbers (upper case). */
public final class HexUtil {
    public static final Pattern HEX_PATTERN = Pattern.compile("[0-9a-fA-F]+");
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    /** {0x1A, 0x02} gives "1A02"; null gives null. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** "1a02" gives {0x1A, 0x02}; null gives null. Odd length or a non-hex character throws IllegalArgumentException. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) return null;
        if (hex.length() % 2 != 0) throw new IllegalArgumentException("Hex string has odd length: " + hex.length());
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16), lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) throw new IllegalArgumentException("Not a hex string: " + hex);
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** The value in hex, left-padded with zeros to at least digits characters: (10, 4) gives "000A". */
    public static String toPaddedNumberHex(long value, int digits) {
        StringBuilder sb = new StringBuilder(Long.toHexString(value).toUpperCase());
        while (sb.length() < digits) sb.insert(0, '0');
        return sb.toString();
    }

    public static String toHexPadded(long value, int digits) {
        return toPaddedNumberHex(value, digits);
    }
}
