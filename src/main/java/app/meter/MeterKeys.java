package app.meter;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.ProtocolType;
import com.norvovia.common.model.EncryptionKey;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Key helpers: the "no key" option, the fallback key of a device, SRF key text validation and the
 * weekly key periods (version 2 keys carry the start of their week, UTC, as timestamp).
 */
public abstract class MeterKeys {
    /** The no-key option: a key with no bytes. */
    public static final EncryptionKey NO_KEY = new EncryptionKey(0L, new byte[0]);

    /** The key last handled by the key synchronisation; the no-key option until then. */
    public static EncryptionKey encryptionKey = NO_KEY;

    /** Time of the last successful weekly key update, 0 if none. */
    private static long weekUpdatedAt;

    private static final long MS_IN_WEEK = 604800000L;
    /** A version 1 key is 16 bytes, a version 2 key 32 bytes, written as hex. */
    private static final Pattern KEY_PATTERN = Pattern.compile("^([0-9A-Fa-f]{32}|[0-9A-Fa-f]{64})$");

    /**
     * The key to try when none of the device's own keys fits: no default key is known for any
     * device, so it is the no-key option for that address (it lets unencrypted telegrams and
     * commands through).
     */
    public static EncryptionKey keyFor(long address, DeviceType deviceType, ProtocolType protocolType) {
        return new EncryptionKey(address, new byte[0]);
    }

    /** True for the hex text of a version 1 (32 digits) or version 2 (64 digits) key. */
    public static boolean isValidKey(String key) {
        return key != null && KEY_PATTERN.matcher(key).matches();
    }

    /** Start (Monday 00:00 UTC) of the week that holds the given time, in ms. */
    public static long startOfWeekUtc(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
        return calendar.getTimeInMillis() - daysSinceMonday * (MS_IN_WEEK / 7);
    }

    /** Start of the key period (week) that holds the given time: the timestamp of its keys. */
    public static long periodStart(long time) {
        return startOfWeekUtc(time);
    }

    public static void setWeekUpdatedSuccessfully(long time) {
        weekUpdatedAt = time;
    }
}
