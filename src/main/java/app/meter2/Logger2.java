package app.meter2;

import app.logging.LogConfig;
import app.logs.AppLogger;

/**
 * Static shorthand of AppLogger for the SIRT and telegram code. The fields are the loggers that
 * exceptions are handed to; they all start as AppLogger's shared instance.
 */
public class Logger2 {
    public static AppLogger logger = AppLogger.instance, appLogger = AppLogger.instance,
            reporter = AppLogger.instance, exceptionLogger = AppLogger.instance;
    public static LogConfig config = new LogConfig();

    public static void debug(String tag, String msg) { AppLogger.instance.debug(tag, msg); }
    public static void d(String tag, String msg) { AppLogger.instance.debug(tag, msg); }
    public static void log(String tag, String msg) { AppLogger.instance.log(tag, msg); }
    public static void info(String tag, String msg) { AppLogger.instance.info(tag, msg); }
    public static void warn(String tag, String msg) { AppLogger.instance.warn(tag, msg); }
    public static void error(String tag, String msg) { AppLogger.instance.error(tag, msg); }
}
