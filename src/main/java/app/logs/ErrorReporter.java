package app.logs;

/** Another name of AppLogger's shared instance. */
public final class ErrorReporter {
    public static final AppLogger instance = AppLogger.instance, INSTANCE = AppLogger.instance;
}
