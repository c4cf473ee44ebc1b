package app.meter2;

import com.norvovia.common.enums.SemiType;

import java.util.Date;

/**
 * Conversions between the raw fields of SRF telegrams and readout values.
 * Times: a relative time field is 16 bits, unsigned. For an event it counts the minutes from
 * the event back to the reception time; for a remaining time (battery) it counts the days from
 * the reception time forward. Absolute times count seconds since 2000-01-01 00:00 UTC.
 * Flows: Cordonel and PulseRF send the flow as a signed 16-bit value, the other types unsigned.
 */
public abstract class ValueConverter {
    /** 2000-01-01 00:00 UTC in epoch milliseconds. */
    public static final long MILLIS_TO_2000 = 946684800000L;
    public static final long MINUTE_MILLIS = 60000L;
    public static final long DAY_MILLIS = 86400000L;

    /**
     * The date of a relative time field, counted from base (epoch ms): offset minutes before
     * base for an event, offset days after base otherwise.
     */
    public static Date toDate(long base, short offset, boolean isEvent) {
        long value = offset & 0xFFFF;
        if (isEvent) {
            return new Date(base - value * MINUTE_MILLIS);
        }
        return new Date(base + value * DAY_MILLIS);
    }

    /** The inverse of toDate: the 16-bit field for time, counted from base. A missing time gives 0. */
    public static int encodeRelativeTime(Long base, Long time, boolean isEvent) {
        if (base == null || time == null) {
            return 0;
        }
        long value = isEvent ? (base - time) / MINUTE_MILLIS : (time - base) / DAY_MILLIS;
        return (int) (value & 0xFFFF);
    }

    /** The flow value of a raw 16-bit flow field. */
    public static int toFlow(SemiType semiType, short raw) {
        if (semiType == SemiType.CORDONEL || semiType == SemiType.PULSE_RF) {
            return raw;
        }
        return raw & 0xFFFF;
    }

    /** The raw 16-bit flow field of a flow value, the inverse of toFlow. A missing flow gives 0. */
    public static int convertFlow(SemiType semiType, Integer flow) {
        if (flow == null) {
            return 0;
        }
        return flow & 0xFFFF;
    }

    /** Epoch milliseconds of an absolute time field (seconds since 2000, unsigned). */
    public static Long toDateTime(int secondsSince2000) {
        return MILLIS_TO_2000 + (secondsSince2000 & 0xFFFFFFFFL) * 1000L;
    }

    /** Epoch milliseconds of an absolute LOG timestamp (seconds since 2000, unsigned). */
    public static Long convertInt(int secondsSince2000) {
        return toDateTime(secondsSince2000);
    }
}
