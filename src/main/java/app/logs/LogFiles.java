/*
 * Static helpers for log files that share one yyyyMMdd_HHmmss stamp in their names. newLogFileName
 * writes the stamp after a prefix, and parseTimestamp reads it back as epoch milliseconds.
 * listLogFiles returns the .log files of the log directory resolved from directory.
 */
package app.logs;

import app.files.NameFilter;
import app.meter.NorvoviaUtil;
import app.util.CommonUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LogFiles {
    public static final SimpleDateFormat FILE_NAME_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    public static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US);
    public static File directory = null;

    public static File logDirectory() {
        return NorvoviaUtil.resolveFile(directory, "Acme/Logs");
    }

    public static TreeSet listLogFiles() {
        File dir = logDirectory();
        return NorvoviaUtil.listFilesSorted(dir, new NameFilter(".log", 1), false, Comparator.<File>naturalOrder());
    }

    public static long parseTimestamp(String fileName) {
        // The dot is unescaped, so any character may stand before log. The first match anywhere in
        // the name is used, letters included. A stamp that does not parse as a date is reported
        // with the same IllegalArgumentException type as a missing one.
        Pattern timestampPattern = Pattern.compile("[a-zA-Z0-9]{8}_[a-zA-Z0-9]{6}.log");
        Matcher matcher = timestampPattern.matcher(fileName);
        String matcherGroup = matcher.find() ? matcher.group() : null;

        if (matcherGroup == null || matcherGroup.isEmpty()) {
            throw new IllegalArgumentException("File name does not contain timestamp");
        }

        String timestampSubstring = CommonUtils.substringBounds(4, 0, matcherGroup);

        try {
            Date parsedDate = FILE_NAME_FORMAT.parse(timestampSubstring);
            return parsedDate.getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unable to parse timestamp from filename", e);
        }
    }

    public static String newLogFileName(String prefix) {
        File dir = logDirectory();
        // Produces <log directory>/<prefix>_<stamp>.log with the stamp in the JVM default time
        // zone, which is the form parseTimestamp expects.
        return dir + File.separator + prefix + "_" + FILE_NAME_FORMAT.format(new Date()) + ".log";
    }
}
