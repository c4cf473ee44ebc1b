/*
 * Decodes log telegram data: reads bit fields, maps timestamp types to flag values, appends
 * decoded values as LongPair entries, and rebuilds their timestamps with daylight saving taken
 * into account. In each LongPair, first holds a timestamp in milliseconds and second holds the
 * value. appendLogValue builds the list one entry at a time, and adjustForDaylightSaving later
 * rewrites that same list in place, so it needs a non-empty list.
 */
package app.meter2;

import alarm.DataRecordField;
import app.telegram.LongPair;
import com.norvovia.sirt.exception.InvalidLogTelegramException;
import com.norvovia.sirt.exception.SirtRuntimeException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class LogTelegramTimestamps {
    /**
     * Reads length bits starting at offset, most significant bit first, so bits 1,0,1 give 0b101 =
     * 5. Lengths outside 1 to 32 throw SirtRuntimeException.
     */
    public static Long readBitValue(BitSet bits, int offset, int length) {
        if (length < 1 || length > 32) {
            throw new SirtRuntimeException("Unsupported value length!");
        }
        long result = 0L;
        for (int i = 0; i < length; i++) {
            result <<= 1;
            if (bits.get(offset + i)) result |= 0x1L;
        }
        return result;
    }

    /**
     * Maps type 1 to 0, 2 to 16 and 3 to 32; every other type throws SirtRuntimeException.
     */
    public static int timestampTypeFlags(int timestampType) {
        switch (timestampType - 1) {
            case 0:
                return 0;
            case 1:
                return 16;
            case 2:
                return 32;
            default:
                throw new SirtRuntimeException("Unknown timestamp type: " + ((timestampType == 3) ? "ABSOLUTE"
                        : (timestampType == 2) ? "RELATIVE"
                        : (timestampType == 1) ? "NONE"
                        : "null"));
        }
    }

    /**
     * Appends one pair to result. The first entry must carry a timestamp and an absolute value;
     * otherwise InvalidLogTelegramException is thrown.
     */
    public static void appendLogValue(final Long value, final boolean isRelative, final int interval,
                                       Long timestamp, final ArrayList<LongPair> result)
            throws InvalidLogTelegramException {
        if (timestamp == null) {
            if (result.isEmpty()) {
                throw new InvalidLogTelegramException("The first LOG value must contain absolute timestamp");
            }
            // The timestamp is moved back by interval minutes, so 120 gives 7,200,000 ms. With an
            // interval of 0 the entry keeps a null timestamp.
            timestamp = (interval != 0)
                    ? result.get(result.size() - 1).first - interval * 60 * 1000 : null;
        }
        // intValue keeps only the low 32 bits of value.
        final int truncatedValue = value.intValue();
        long resultValue;
        if (isRelative) {
            if (result.isEmpty()) {
                throw new InvalidLogTelegramException("The first LOG value has to be absolute");
            }
            // A relative value counts down from the previous entry's value: a previous value of
            // 500 and an input of 20 store 480.
            resultValue = result.get(result.size() - 1).second - truncatedValue;
        }
        else {
            resultValue = truncatedValue;
        }
        result.add(new LongPair(timestamp, resultValue));
    }

    /**
     * True only for eight time-of-event fields. For these fields, adjustForDaylightSaving converts
     * the stored value from seconds into a timestamp.
     */
    public static boolean isTimeOfEvent(DataRecordField type) {
        return type == DataRecordField.TIME_OF_MAXIMUM_FLOW ||
                type == DataRecordField.TIME_OF_PEAK_FLOW ||
                type == DataRecordField.TIME_OF_BROKEN_PIPE ||
                type == DataRecordField.TIME_OF_MINIMUM_FLOW ||
                type == DataRecordField.TIME_OF_MAX_PRESSURE ||
                type == DataRecordField.TIME_OF_MIN_PRESSURE ||
                type == DataRecordField.TIME_OF_MAX_TEMPERATURE ||
                type == DataRecordField.TIME_OF_MIN_TEMPERATURE;
    }

    // Rebuilds the timestamps backwards from the first entry in steps of the given calendar field.
    // Where the daylight saving state differs from the first entry, the hour difference between
    // the first and the last entry is added.
    public static void adjustForDaylightSaving(ArrayList<LongPair> logged, int calendarLength, DataRecordField type) {
        // logged must not be empty, because both the first and the last entry are read.
        // calendarLength is the Calendar field passed to cal.add.
        long base = logged.get(0).first;
        Date baseDate = new Date(base);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(logged.get(logged.size() - 1).first));
        int newHour = cal.get(Calendar.HOUR_OF_DAY);
        cal.setTime(baseDate);
        // offset is the hour of day of the last entry minus that of the first: 09:00 against 10:00
        // gives -1.
        int offset = newHour - cal.get(Calendar.HOUR_OF_DAY);

        for (int i = 0; i < logged.size(); i++) {
            LongPair pair = logged.get(i);
            cal.setTime(baseDate);
            // Entry i is placed i steps of calendarLength before the first entry; its own old
            // timestamp is discarded.
            cal.add(calendarLength, -1 * i);
            // Uses the default time zone. Only entries whose daylight state differs from the first
            // entry's get the offset added.
            if (TimeZone.getDefault().inDaylightTime(cal.getTime()) != TimeZone.getDefault().inDaylightTime(baseDate)) {
                cal.add(Calendar.HOUR_OF_DAY, offset);
            }

            long newTimestamp = cal.getTimeInMillis();
            // A value of -1 stays as it is rather than being turned into a timestamp.
            if (isTimeOfEvent(type) && pair.second != -1) {
                // seconds since 2000-01-01 UTC to epoch milliseconds
                logged.set(i, new LongPair(newTimestamp, 946684800000L + pair.second *
                        1000));
            }
            else {
                logged.set(i, new LongPair(newTimestamp, pair.second));
            }
        }
    }
}
