package logging;

import app.logs.AppLogger;

/** Another name of AppLogger's shared instance. */
public final class ErrorReporter {
    public static final AppLogger instance = AppLogger.instance;
}
