/*
 * Sends each BLE message to Android's log and, while the shared static stream is set, also appends
 * it with a timestamp from the shared dateFormat. Every level method funnels into write with its
 * priority and tag ("BLE" when none is given); formatBytes renders byte payloads for such
 * messages.
 */
package app.meter2;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logger2 for the Bluetooth LE code: each line also goes to the BLE log file while one is open
 * (stream, opened and closed by the log settings), stamped with dateFormat.
 */
public final class BleLogger extends Logger2 {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm:ss.SSS", Locale.US);
    public static OutputStream stream;

    private static void write(int priority, String tag, String msg, Throwable t) {
        String text = t == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(t);
        Log.println(priority, tag, text);
        // The stream is read once into a local, so another thread clearing it between the null
        // check and the write cannot cause a NullPointerException.
        OutputStream out = stream;
        if (out != null) {
            try {
                SimpleDateFormat fmt = dateFormat;
                String stamp;
                // SimpleDateFormat is not thread-safe, so formatting locks the same instance that
                // was copied above, even if dateFormat is replaced meanwhile.
                synchronized (fmt) {
                    stamp = fmt.format(new Date());
                }
                out.write((stamp + " " + tag + ": " + text + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A failed file write only warns; the logcat line is already written.
                Log.w("BleLogger", "Unable to write the BLE log file", e);
            }
        }
    }

    public static void log(String tag, String msg) { write(Log.INFO, tag, msg, null); }
    public static void warn(String tag, String msg) { write(Log.WARN, tag, msg, null); }
    public static void debug(String tag, String msg) { write(Log.DEBUG, tag, msg, null); }
    public static void debug(String msg) { write(Log.DEBUG, "BLE", msg, null); }
    public static void info(String msg) { write(Log.INFO, "BLE", msg, null); }
    public static void trace(String msg) { write(Log.VERBOSE, "BLE", msg, null); }
    public static void error(Throwable t) { write(Log.ERROR, "BLE", String.valueOf(t), t); }
    public static void logError(Throwable t) { write(Log.ERROR, "BLE", String.valueOf(t), t); }

    /** The bytes as upper-case hex pairs separated by spaces. */
    public static String formatBytes(byte[] data) {
        if (data == null) return "null";
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            // Masking with 0xff keeps negative bytes from sign-extending, so {0x0A, (byte) 0xFF}
            // gives "0A FF".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
