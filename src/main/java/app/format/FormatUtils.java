package app.format;

/**
 * The kinds of SIRT packets, as the small ints the SIRT code switches on, read from the packet's
 * application code: code n is kind n + 1 (codes 0 and 1 meter broadcasts, 2 repeater LAT, 3 PAM,
 * 4 PAM response, 5 log, 6 secure, 7 raw, 8 FEP status, 9 compact, 10 AirRAC, 13 none). Kind 0 is
 * an unknown code.
 */
public final class FormatUtils {
    private static final String[] NAMES = {
            "UNKNOWN", "BUP", "BUP_EXTENDED", "LAT", "PAM", "PAM_RESPONSE", "LOG", "SECURE", "RAW",
            "FEP", "COMPACT", "AIR_RAC", "RESERVED_12", "RESERVED_13", "NONE"
    };

    private FormatUtils() {
    }

    public static int fromCode(int code) {
        return code >= 0 && code + 1 < NAMES.length ? code + 1 : 0;
    }

    public static String nameOf(int kind) {
        return kind >= 0 && kind < NAMES.length ? NAMES[kind] : "UNKNOWN(" + kind + ")";
    }
}
