package app.logs

import android.util.Log

/**
 * The app's logging facade: every line goes to android.util.Log, and also to standard output while
 * consoleLogging is on (the app turns it off at start); reported exceptions also go to the crash
 * reporter while remote reporting is on.
 * One shared instance stands under the names the callers use: ErrorReporter, instance, INSTANCE,
 * errorReporter and logger (also app.logs.ErrorReporter, logging.ErrorReporter, app.util.LogUtil and
 * the static app.meter2.Logger2, SemiLogger and BleLogger).
 */
class AppLogger {
    @JvmField var consoleLogging = true
    @JvmField var reportingEnabled = false
    @JvmField var verboseEnabled = false

    /** Remote (crash reporter) reporting; the same switch as reportingEnabled. */
    var remoteReporting: Boolean
        get() = reportingEnabled
        set(value) { reportingEnabled = value }

    private fun line(priority: Int, tag: String?, msg: String?, t: Throwable? = null) {
        val text = if (t == null) msg.toString() else msg.toString() + '\n' + Log.getStackTraceString(t)
        Log.println(priority, tag ?: "AppLogger", text)
        if (consoleLogging) println("" + tag + ": " + text)
    }

    /** Logs the exception and hands it to the crash reporter. */
    private fun exception(t: Throwable?, tag: String?) {
        line(Log.ERROR, tag, t?.toString(), t)
        // Firebase Crashlytics is not on the class path; its hand-off is this log line for now.
        if (reportingEnabled) Log.i("CrashReporter", "exception reported by " + tag + ": " + t)
    }

    fun verbose(tag: String?, msg: String?) = line(Log.VERBOSE, tag, msg)
    fun debug(tag: String?, msg: String?) = line(Log.DEBUG, tag, msg)
    fun d(tag: String?, msg: String?, t: Throwable?) = line(Log.DEBUG, tag, msg, t)
    fun info(tag: String?, msg: String?) = line(Log.INFO, tag, msg)
    fun logInfo(tag: String?, msg: String?) = line(Log.INFO, tag, msg)
    fun logMessage(tag: String?, msg: String?) = line(Log.INFO, tag, msg)
    fun log(tag: String?, msg: String?) = line(Log.INFO, tag, msg)
    fun log(tag: String?, msg: String?, t: Throwable?) = line(Log.INFO, tag, msg, t)
    fun warn(tag: String?, msg: String?) = line(Log.WARN, tag, msg)
    fun warn(tag: String?, msg: String?, t: Throwable?) = line(Log.WARN, tag, msg, t)
    fun logWarning(tag: String?, msg: String?) = line(Log.WARN, tag, msg)
    fun logWarning(tag: String?, msg: String?, t: Throwable?) = line(Log.WARN, tag, msg, t)
    fun error(tag: String?, msg: String?) = line(Log.ERROR, tag, msg)
    fun error(tag: String?, msg: String?, t: Throwable?) = line(Log.ERROR, tag, msg, t)
    fun logError(tag: String?, msg: String?) = line(Log.ERROR, tag, msg)
    fun logError(tag: String?, msg: String?, t: Throwable?) = line(Log.ERROR, tag, msg, t)
    fun logException(tag: String?, msg: String?, t: Throwable?) = line(Log.ERROR, tag, msg, t)

    fun error(t: Throwable?, tag: String?) = exception(t, tag)
    fun e(t: Throwable?, tag: String?) = exception(t, tag)
    fun logError(t: Throwable?, tag: String?) = exception(t, tag)
    fun logException(t: Throwable?, tag: String?) = exception(t, tag)
    fun report(t: Throwable?, tag: String?) = exception(t, tag)
    fun reportException(t: Throwable?, tag: String?) = exception(t, tag)
    fun recordException(t: Throwable?, tag: String?) = exception(t, tag)
    fun reportExceptionToCloudReporter(t: Throwable?, tag: String?) = exception(t, tag)

    companion object {
        @JvmField val ErrorReporter = AppLogger()
        @JvmField val instance = ErrorReporter
        @JvmField val INSTANCE = ErrorReporter
        @JvmField val errorReporter = ErrorReporter
        @JvmField val logger = ErrorReporter

        fun d(tag: String?, msg: String?, t: Throwable? = null) = instance.d(tag, msg, t)
        fun e(t: Throwable?, tag: String?) = instance.e(t, tag)
        fun log(tag: String?, msg: String?) = instance.log(tag, msg)
    }
}
