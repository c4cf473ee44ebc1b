/*
 * Stateless static helpers for task logging, readable duration text and map tile indexing; none of
 * them depends on another.
 */
package app.meter2;

import app.codec.PositionEntry;
import app.net.LogConfig;
import app.net.LogSource;
import app.net.Task;
import com.graphhopper.a_2;

public abstract class GeoTimeUtils {
    public static final void logFine(Task task, LogSource source, String message) {
        LogConfig.Companion.getClass();
        // The message is padded to 22 characters so that the task names line up in the log.
        LogConfig.logger.fine(source.name + " " + String.format("%-22s", message) + ": " + task.name);
    }

    public static final String formatDuration(long duration) {
        // Input is in nanoseconds, and each branch rounds half away from zero into µs, ms or s;
        // 1,499,999 ns gives (1,499,999+500,000)/1,000,000 = 1 ms, and -1,500 gives -2 µs.
        return String.format("%6s", duration <= -999500000 ? a_2.k(new StringBuilder(), (duration - 500000000) / 1000000000, " s ") : duration <= -999500 ? a_2.k(new StringBuilder(), (duration - 500000) / 1000000, " ms") : duration <= 0 ? a_2.k(new StringBuilder(), (duration - 500) / 1000, " \u00b5s") : duration < 999500 ? a_2.k(new StringBuilder(), (duration + 500) / 1000, " \u00b5s") : duration < 999500000 ? a_2.k(new StringBuilder(), (duration + 500000) / 1000000, " ms") : a_2.k(new StringBuilder(), (duration + 500000000) / 1000000000, " s "));
    }

    public static long latitudeToTile(double latitude, int zoom) {
        double d = latitude * 0.017453292519943295d;
        double sin = Math.sin(d);
        double y = 0.5d - Math.log((sin + 1.0d) / (1.0d - sin)) / 12.566370614359172d;
        int size = PositionEntry.size;
        // Shifting by zoom and then dividing by size cancels size, leaving y·2^zoom, which is
        // clamped to 0..2^zoom−1; latitude 0 at zoom 1 gives 1.
        return (int) Math.min(Math.max(y * ((long) size << zoom) / size, 0.0d), Math.pow(2.0d, zoom) - 1.0d);
    }

    public static long longitudeToTile(double longitude, int zoom) {
        int size = PositionEntry.size;
        return (int) Math.min(Math.max((longitude + 180.0d) / 360.0d * ((long) size << zoom) / size, 0.0d), Math.pow(2.0d, zoom) - 1.0d);
    }
}
