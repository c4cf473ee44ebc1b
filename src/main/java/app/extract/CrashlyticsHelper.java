package app.extract;

import app.logs.LogFiles;

import com.norvovia.sirt.exception.CannotStartLoggingException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Date;

/**
 * The SIRT communication log and the SIRT input stream wrapper, under the one name the SIRT code
 * uses for both.
 * <p>
 * As a log (no-argument constructor): between startLogging and stopLogging every line given to
 * writeLog or logCommand is appended, time-stamped, to a "SirtLog_&lt;date&gt;.log" file in the
 * log folder (LogFiles). Outside that it writes nothing.
 * <p>
 * As an input stream wrapper (InputStream constructor): holds the transport's stream in
 * {@link #stream}; the transports close it and clear the field on disconnect.
 */
public final class CrashlyticsHelper {
    /**
     * The wrapped transport input stream (wrapper form only).
     */
    public Object stream;

    private Writer writer;

    public CrashlyticsHelper() {
    }

    public CrashlyticsHelper(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Four hex digits, upper case: 0x1A2B gives "1A2B".
     */
    public static String toHex4(short value) {
        return String.format("%04X", value & 0xFFFF);
    }

    public synchronized void startLogging(String deviceName) throws CannotStartLoggingException {
        stopLogging();
        try {
            File file = new File(LogFiles.newLogFileName("SirtLog"));
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            writer = new FileWriter(file, true);
            writeLog("start logging, SIRT: " + deviceName);
        } catch (IOException e) {
            writer = null;
            throw new CannotStartLoggingException("Cannot open the SIRT log file", e);
        }
    }

    public synchronized void stopLogging() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    public synchronized void writeLog(String line) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(LogFiles.LOG_TIME_FORMAT.format(new Date()) + " " + line + "\n");
            writer.flush();
        } catch (IOException e) {
            stopLogging();
        }
    }

    public void logCommand(String label, long address, byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                hex.append(String.format("%02X", b & 0xFF));
            }
        }
        writeLog("command " + label + " to " + address + ": " + hex);
    }
}
