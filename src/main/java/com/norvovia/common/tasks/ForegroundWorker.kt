/*
 * Base for WorkManager workers that run as foreground work with a progress notification. They
 * report progress, success and failure as Data keyed by the DATA_* constants. Subclasses implement
 * doActualWork, and the final doWork wraps it so that a thrown SQLException or other Throwable
 * becomes a failure result with a message. Progress lives in the protected m* fields.
 * publishProgress copies them into progress Data and, when mForceShowNotification is set, into a
 * refreshed foreground notification built by getForegroundInfo and createNotification. Subclasses
 * supply the title, text, icon and service type, and may override the build* hooks.
 */
package com.norvovia.common.tasks

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.database.SQLException
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.norvovia.common.R
import app.logs.AppLogger

abstract class ForegroundWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {
    companion object {
        private const val TAG = "ForegroundWorker"

        const val TAG_IMPORT_EXPORT_WORKER = "ImportExportWorker"
        const val TAG_IMPORT_WORKER = "ImportWorker"
        const val TAG_EXPORT_WORKER = "ExportWorker"

        const val DATA_MESSAGE_LENGTH = "message.length"
        const val DATA_MESSAGE = "message"
        const val DATA_PROGRESS = "progress.value"
        const val DATA_PROGRESS_MAX = "progress.max"
        const val DATA_PROGRESS_INDETERMINATE = "progress.indeterminate"
        const val DATA_SHOW_CANCEL = "displayCancel"

        /**
         * The progress notification uses this id and the error notification uses it plus one. With
         * the default that gives 1000 and 1001, so neither replaces the other.
         */
        protected const val DEFAULT_NOTIFICATION_ID = 1000
    }

    /**
     * Progress starts at 0 of 100 and indeterminate, and that is what the constructor-time publish
     * reports.
     */
    @JvmField
    protected var mProgress = 0
    @JvmField
    protected var mProgressMax = 100
    @JvmField
    protected var mProgressIndeterminate = true
    @JvmField
    protected var mShowCancel = false
    @JvmField
    protected var mForceShowNotification = false

    /**
     * Runs after the field initializers above, so the first progress Data already holds those
     * defaults.
     */
    init {
        publishProgress()
    }


    abstract val foregroundServiceType: Int

    abstract val notificationTitle: CharSequence
    abstract val notificationText: CharSequence?

    @DrawableRes
    abstract fun getNotificationIcon(): Int


    /**
     * Falls back to the title when notificationText is null. The cast expects whichever value is
     * used to be a String.
     */
    open fun getProgressMessage(): String {
        val message = notificationText
        return (message ?: notificationTitle) as String
    }

    open fun getNotificationId(): Int {
        return DEFAULT_NOTIFICATION_ID
    }

    open fun buildProgressData(data: Data.Builder) {
        val message = getProgressMessage()
        data.putString(DATA_MESSAGE, message)
        data.putInt(DATA_PROGRESS, mProgress)
        data.putInt(DATA_PROGRESS_MAX, mProgressMax)
        data.putBoolean(DATA_PROGRESS_INDETERMINATE, mProgressIndeterminate)
        data.putBoolean(DATA_SHOW_CANCEL, mShowCancel)
    }

    /**
     * buildFailureData passes its message on as-is, while other exceptions get a generic text
     * instead.
     */
    open class ErrorException(message: String?) : Exception(message)

    open fun buildFailureData(data: Data.Builder, e: Exception?) {
        /**
         * Only an ErrorException message reaches the failure Data. Any other exception, including
         * null, is wrapped in a RuntimeException, sent to the error reporter and replaced by the
         * unexpected_error string.
         */
        if (e is ErrorException) {
            data.putString(DATA_MESSAGE, e.message)
        } else {
            AppLogger.ErrorReporter.recordException(RuntimeException(e), TAG)
            data.putString(DATA_MESSAGE, getString(R.string.unexpected_error))
        }
    }

    open fun buildSuccessData(@Suppress("UNUSED_PARAMETER") data: Data.Builder) {
    }

    open fun createNotification(builder: NotificationCompat.Builder) {
        val notifySmallIconId = getNotificationIcon()

        // setProgress takes the maximum first, then the current value, then the indeterminate
        // flag.
        builder.setProgress(mProgressMax, mProgress, mProgressIndeterminate)
        builder.setColor(applicationContext.resources.getColor(R.color.norvovia_primary_green, null))

        builder.setSmallIcon(notifySmallIconId)

        builder.setContentTitle(notificationTitle)
        builder.setContentText(notificationText)

        // The cancel action fires WorkManager's cancel PendingIntent for this worker's id. It
        // stops the work itself, not just the notification.
        if (mShowCancel) {
            val cancelWorkPendingIntent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
            builder.addAction(
                0,
                getString(android.R.string.cancel),
                cancelWorkPendingIntent
            )
        }
    }

    open fun getString(@StringRes resId: Int): String {
        return applicationContext.getString(resId)
    }

    open fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String {
        return applicationContext.getString(resId, *formatArgs)
    }

    /**
     * Helpers that let doActualWork return results whose Data goes through the overridable build*
     * hooks. doWork itself does not call them.
     */
    open fun getFailureResult(exception: Exception): Result {
        val data = Data.Builder()
        buildFailureData(data, exception)
        return Result.failure(data.build())
    }

    open fun getSuccessResult(): Result {
        val data = Data.Builder()
        buildSuccessData(data)
        return Result.success(data.build())
    }

    abstract fun doActualWork(): Result

    /**
     * Final, so every subclass gets the same catch handling. An SQLException gets
     * unexpected_db_error and any other Throwable gets unexpected_error, each followed by a
     * newline and the exception message.
     */
    final override fun doWork(): Result {
        return try {
            doActualWork()
        } catch (ex: SQLException) {
            AppLogger.ErrorReporter.recordException(ex, TAG)
            Result.failure(
                Data.Builder()
                    .putString(DATA_MESSAGE, getString(R.string.unexpected_db_error) + "\n" + ex.message)
                    .build()
            )
        } catch (ex: Throwable) {
            AppLogger.ErrorReporter.recordException(RuntimeException("Unhandled exception thrown while executing worker", ex), TAG)
            Result.failure(
                Data.Builder()
                    .putString(DATA_MESSAGE, getString(R.string.unexpected_error) + "\n" + ex.message)
                    .build()
            )
        }
    }

    open fun publishProgress() {
        val success = Data.Builder()
        buildProgressData(success)

        // The foreground notification is rebuilt only when mForceShowNotification is set, so only
        // then does its progress bar follow the published values.
        if (mForceShowNotification) {
            setForegroundAsync(getForegroundInfo())
        }

        setProgressAsync(success.build())
    }

    /**
     * mProgressIndeterminate is left unchanged, so a subclass must clear it for the bar to show
     * these numbers.
     */
    open fun updateAndPublishProgress(progress: Int, progressMax: Int) {
        mProgress = progress
        mProgressMax = progressMax

        publishProgress()
    }

    /**
     * Registers the channel on every call before building the notification, and the platform
     * accepts creating an existing channel again. makeErrorNotification uses the same channel id.
     */
    override fun getForegroundInfo(): ForegroundInfo {
        val ctx = applicationContext

        val notificationManager = NotificationManagerCompat.from(ctx)
        val channel = NotificationChannel(
            "DIAVASO_NOTIFICATION_CHANNEL",
            "DIAVASO notification",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.setDescription(null)
        channel.setGroup(null)
        channel.setShowBadge(true)
        channel.setSound(null, null)
        channel.enableLights(false)
        channel.setLightColor(0)
        channel.setVibrationPattern(null)
        channel.enableVibration(false)
        notificationManager.createNotificationChannel(channel)

        val builder = NotificationCompat.Builder(ctx, "DIAVASO_NOTIFICATION_CHANNEL")
        createNotification(builder)

        return ForegroundInfo(
            getNotificationId(),
            builder.build(),
            foregroundServiceType
        )
    }

    open fun makeErrorNotification(message: String) {
        // Without the POST_NOTIFICATIONS permission the error notification is silently skipped.
        if (ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val ctx = applicationContext

        val notificationManager = NotificationManagerCompat.from(ctx)
        val channel = NotificationChannel(
            "DIAVASO_NOTIFICATION_CHANNEL",
            "DIAVASO notification",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.setDescription(null)
        channel.setGroup(null)
        channel.setShowBadge(true)
        channel.setSound(null, null)
        channel.enableLights(false)
        channel.setLightColor(0)
        channel.setVibrationPattern(null)
        channel.enableVibration(false)
        notificationManager.createNotificationChannel(channel)

        val builder = NotificationCompat.Builder(ctx, "DIAVASO_NOTIFICATION_CHANNEL")
        builder.setColor(applicationContext.resources.getColor(R.color.norvovia_primary_green, null))

        builder.setSmallIcon(android.R.drawable.stat_notify_error)

        builder.setContentTitle(message)

        NotificationManagerCompat.from(applicationContext).notify(
            getNotificationId() + 1,
            builder.build()
        )
    }
}
