/*
 * Formats a duration in milliseconds as a compact string. It takes off whole days, hours, minutes,
 * seconds and milliseconds in turn and appends only the units that are non-zero. The class also
 * holds a shared date format and a shared builder.
 */
package location.gms;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Provides human-friendly representation for time which has diverse unit.
 */
public abstract class TimeFormatter {

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);

    static {
        new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT);
    }

    public static final StringBuilder sharedBuilder = new StringBuilder(33);
    
    
    /**
     * @param builder : receives the formatted duration
     * @param duration : total duration
     */
    public static void  appendDuration(StringBuilder builder, long duration) {
    	long duration2 = duration;
        // Zero is the only input that yields "0s"; any other value prints only its non-zero units.
        if (duration == 0) {
            builder.append("0s");
            return;
        }
        builder.ensureCapacity(builder.length() + 27);
        boolean limit = false;
        if (duration < 0) {
            builder.append("-");
            // Long.MIN_VALUE cannot be negated, so Long.MAX_VALUE is used instead and the limit
            // flag is set to make up the one millisecond lost.
            if (duration != Long.MIN_VALUE) {
                duration2 = -duration;
            }
            else {
                duration2 = Long.MAX_VALUE;
                limit = true;
            }
        }
        
        // Example: 90061001 ms is 86400000 + 3600000 + 60000 + 1000 + 1, which gives
        // "1d1h1m1s1ms".
        if (duration2 >= 1000 * 60 * 60 * 24) {//1day == 86400000
        	builder.append(duration2 / (1000 * 60 * 60 * 24));
        	builder.append("d");
        	duration2 %= 1000 * 60 * 60 * 24;
        }
        // Long.MAX_VALUE leaves 25975807 after whole days, one less than the true value, so
        // Long.MIN_VALUE prints as "-106751991167d7h12m55s808ms".
        if (true == limit) {
            // remainder of -Long.MIN_VALUE after whole days
            duration2 = 25975808L;
        }
        if (duration2 >= 1000 * 60 * 60) {
        	builder.append(duration2 / (1000 * 60 * 60));
        	builder.append("h");
        	duration2 %= 1000 * 60 * 60;
        }
        if (duration2 >= 1000 * 60) {
        	builder.append(duration2 / (1000 * 60));
        	builder.append("m");
        	duration2 %= 1000 * 60;
        }
        if (duration2 >= 1000) {
        	builder.append(duration2 / 1000);
        	builder.append("s");
        	duration2 %= 1000;
        }
        // Only a non-zero remainder is appended, so 5000 gives "5s" and not "5s0ms".
        if (duration2 > 0) {
        	builder.append(duration2);
        	builder.append("ms");
        }
    }
}
