/*
 * Runs a server sync as a WorkManager job and turns its outcome into output data. The constructor
 * reads the login and photo flag from the input data and takes the AuthenticationService from the
 * application. doActualWork calls runSync with a progress callback, sends analytics only after the
 * sync returns, and maps every outcome onto a QueryStatus plus an optional message. Progress
 * callbacks go through updateSyncProgress, which records the current WorkType that
 * notificationText later reads. onStopped reaches the same service's sync process to flag
 * cancellation.
 */
package com.norvovia.read.routes

import android.content.Context
import android.os.Bundle
import android.util.Pair
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import auth.AuthenticationService
import app.logs.AppLogger
import app.network.ApiEndpoint
import app.network.ServerUtil
import azure.ExceptionTranslator
import com.google.firebase.analytics.FirebaseAnalytics
import com.norvovia.common.tasks.ServerTask
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.R
import com.norvovia.read.server.`ServerImpl$AuthenticationRequiredException` as AuthenticationRequiredException
import com.norvovia.read.server.dto.AnalyticsDataDTO
import com.norvovia.read.server.exception.RoutesRemovedException
import com.norvovia.read.server.exception.ServerException
import com.norvovia.read.server.exception.ServerHttpException
import com.norvovia.read.server.exception.ServerStatusException
import com.norvovia.read.server.process.ServerProcessor
import com.norvovia.read.server.process.SyncProcess
import routelist.WorkType
import okhttp3.Request

/**
 * Implementation of the [ServerTask] used to sync the data with the server.
 */
open class SyncTask(appContext: Context, params: WorkerParameters) : ServerTask(appContext, params) {
    /**
     * Required: the constructor throws IllegalArgumentException when the input data has no "Login"
     * string, so the worker is never built without it.
     */
    val login: String

    val withPhotos: Boolean

    /**
     * Last sync phase reported by updateSyncProgress; notificationText resets it to SYNC if it is
     * null.
     */
    var syncType: WorkType? = WorkType.SYNC

    /**
     * Taken from the application's serverUrl with !!, so construction fails with
     * NullPointerException if the application has none set.
     */
    val serverSettings: AuthenticationService

    init {
        val extras = params.inputData
        login = extras.getString("Login") ?: throw IllegalArgumentException(
            "Required parameters not provided.")

        withPhotos = extras.getBoolean("WithPhotos", false)

        val app = applicationContext.applicationContext as BaseReadApplication
        serverSettings = app.serverUrl!!
    }

    /**
     * Fetches aggregate counts from the analytics endpoint and logs them as one "cm_data" Firebase
     * event. The service's processor is cast to ServerProcessor to reuse its URL template,
     * settings and HTTP client, and a failed status check throws before any event is logged. Every
     * count goes into the bundle as a string.
     */
    fun sendAnalyticsData(server: AuthenticationService) {
        val processor = server.processor as ServerProcessor

        val serverSettings = processor.serverSettings

        val url = ServerUtil.buildSignedUrl(
            processor.urlTemplate,
            serverSettings.protocol,
            serverSettings.address,
            serverSettings.port,
            ApiEndpoint.ANALYTICS_DATA,
            null
        )

        AppLogger.errorReporter.info("AnalyticsDataProcess", "Connecting to: $url")

        val builder = Request.Builder()
        builder.get()
        builder.url(url)

        val request = builder.build()

        val response = ServerUtil.execute(processor.httpClient, request)

        val stream = response.stream
        val string = ServerUtil.readString(stream)

        val jsonObject = ServerUtil.parseJsonObject(string)
        ServerUtil.checkResponseStatus(jsonObject)

        val analyticsData = ServerUtil.fromJson(jsonObject, AnalyticsDataDTO::class.java) as AnalyticsDataDTO

        val bundle = Bundle()
        bundle.putString("server_id", analyticsData.serverAnalyticsID)
        bundle.putString("unique_meters", analyticsData.inventoryMeters.toString())
        bundle.putString("srf_meters", analyticsData.srfMeters.toString())
        bundle.putString("wmbus_meters", analyticsData.wmbusMeters.toString())
        bundle.putString("manual_meters", analyticsData.manualMeters.toString())
        bundle.putString("readouts", analyticsData.readouts.toString())
        bundle.putString("areas", analyticsData.areas.toString())
        bundle.putString("routes", analyticsData.routes.toString())
        bundle.putString("gateways", analyticsData.gateways.toString())
        bundle.putString("users", analyticsData.users.toString())

        FirebaseAnalytics.getInstance(applicationContext).logEvent("cm_data", bundle)
    }

    /**
     * Callback passed to runSync. It stores the phase, shows the cancel action only during
     * PHOTO_SYNC, and forwards the pair as an increment and a maximum; both values must be
     * non-null or !! throws.
     */
    fun updateSyncProgress(syncType: WorkType?, progress: Pair<Int, Int>) {
        this.syncType = syncType
        mShowCancel = syncType === WorkType.PHOTO_SYNC
        updateAndPublishProgress(progress.first!!, progress.second!!)
    }

    final override fun doActualWork(): Result {
        val syncServer = serverSettings

        val resultMap = LinkedHashMap<String, Any>()

        // Status of the sync, written to the output data
        var status: QueryStatus

        // Message written to the output data
        var errorMessage: String? = null

        try {
            // Blocks until the sync finishes or throws; the lambda relays each progress report to
            // updateSyncProgress.
            syncServer.runSync(login, withPhotos) { type, progress -> updateSyncProgress(type, progress) }
            // Analytics runs only after runSync returns. A ServerException from it is logged
            // here and does not change the sync result.
            try {
                sendAnalyticsData(syncServer)
            } catch (e: ServerException) {
                AppLogger.errorReporter.debug("SyncTask", "Analytics data not sent: $e")
            }
            errorMessage = applicationContext.getString(R.string.sync_finished)
            status = QueryStatus.SUCCESS
        } catch(e: RoutesRemovedException) {
            // The removed routes go back as an array under "RemovedRoutes", alongside the status.
            resultMap["RemovedRoutes"] = e.removedRoutes.toTypedArray()

            status = QueryStatus.ROUTES_REMOVED
        } catch (e: AuthenticationRequiredException) {
            status = QueryStatus.USER_NOT_AUTHENTICATED
        } catch (e: ServerStatusException) {
            // Catch clauses are tried in order, so the ServerException clause below only sees
            // exceptions that no earlier clause matched. The server's exceptionType is compared
            // case-insensitively: "accessdeniedexception" gives ACCESS_DENIED and leaves
            // errorMessage null, so no "message" key is written. Unrecognized types stay
            // OTHER_SERVER_EXCEPTION with a translated message.
            status = QueryStatus.OTHER_SERVER_EXCEPTION

            val t = e.exceptionType
            if ("AccessDeniedException".equals(t, ignoreCase = true)) {
                status = QueryStatus.ACCESS_DENIED
            } else if ("UserNotAuthenticated".equals(t, ignoreCase = true)) {
                status = QueryStatus.USER_NOT_AUTHENTICATED
            } else if ("InvalidClientVersionException".equals(t, ignoreCase = true)) {
                status = QueryStatus.SERVER_VERSION_MISMATCH
                errorMessage = applicationContext.getString(R.string.sync_failed_version_mismatch)
            } else {
                errorMessage = ExceptionTranslator.translate(e, applicationContext)
            }
        } catch (e: ServerException) {
            status = QueryStatus.OTHER_SERVER_EXCEPTION

            // A retryable ServerHttpException is reported as SERVER_VERSION_MISMATCH with the same
            // message as the InvalidClientVersionException case; any other ServerException gets a
            // translated message.
            if (e is ServerHttpException && e.retryable) {
                status = QueryStatus.SERVER_VERSION_MISMATCH
                errorMessage = applicationContext.getString(R.string.sync_failed_version_mismatch)
            } else {
                errorMessage = ExceptionTranslator.translate(e, applicationContext)
            }
        }

        // The when has no else branch, so it must cover every QueryStatus constant and a new one
        // needs a branch here; each status is written as its string name.
        resultMap["SyncStatus"] = when (status) {
            QueryStatus.SUCCESS -> "SUCCESS"
            QueryStatus.USER_NOT_AUTHENTICATED -> "USER_NOT_AUTHENTICATED"
            QueryStatus.ACCESS_DENIED -> "ACCESS_DENIED"
            QueryStatus.OTHER_SERVER_EXCEPTION -> "OTHER_SERVER_EXCEPTION"
            QueryStatus.ROUTES_REMOVED -> "ROUTES_REMOVED"
            QueryStatus.SERVER_VERSION_MISMATCH -> "SERVER_VERSION_MISMATCH"
        }

        if (errorMessage != null) {
            resultMap["message"] = errorMessage
        }

        // Both branches build the same Data and differ only in Result type, so every status other
        // than SUCCESS marks the job as failed.
        if (status == QueryStatus.SUCCESS) {
            val outputData = Data(resultMap)
            AppLogger.errorReporter.debug("SyncTask", "Result: $outputData")
            return Result.success(outputData)
        } else {
            val outputData = Data(resultMap)
            AppLogger.errorReporter.debug("SyncTask", "Result: $outputData")
            return Result.failure(outputData)
        }
    }

    /**
     * Chosen by WorkType ordinal rather than by constant, so reordering WorkType changes which
     * text appears. Ordinal 1 includes the current progress and maximum, ordinal 2 uses the
     * processing text, and any other value uses the data text.
     */
    final override val notificationText: CharSequence
        get() {
        if (syncType == null) {
            syncType = WorkType.SYNC
        }
        when (syncType!!.ordinal) {
            1 -> return getString(
                R.string.action_sync_photos, mProgress,
                mProgressMax)
            2 -> return getString(R.string.action_sync_processing)
            else -> return getString(R.string.action_sync_data)
        }
    }

    /**
     * Only sets the cancelled flag on the service's sync process; it does not interrupt the
     * running thread itself.
     */
    final override fun onStopped() {
        val process = serverSettings.syncProcess
        (process as SyncProcess).cancelled = true
    }

    /**
     * Adds value to the running total instead of replacing it, so callers pass increments, while
     * max replaces the previous maximum. For example, reports (3, 10) then (2, 10) leave progress
     * at 5 of 10.
     */
    final override fun updateAndPublishProgress(value: Int, max: Int) {
        mProgress += value
        mProgressMax = max
        publishProgress()
    }

}
