package app.meter;

import java.text.DateFormat;
import java.util.Date;

public abstract class DateUtil {
    /** Formats epoch milliseconds with the given format; a null timestamp gives null. */
    public static String formatTimestamp(Long timestamp, DateFormat format) {
        if (timestamp == null) {
            return null;
        }
        return format.format(new Date(timestamp));
    }
}
