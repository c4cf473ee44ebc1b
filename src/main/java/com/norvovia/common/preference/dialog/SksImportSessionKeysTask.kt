/*
 * Runs in the background to fetch session keys for a set of devices, save them to the database and
 * report a user-facing message as its result. updateSessionKeys parks the three device-serial
 * arrays in an in-memory store and enqueues the work with only their UUIDs. The worker's
 * constructor takes the arrays back and counts the distinct serials. doActualWork syncs and saves
 * keys only when that count is above zero. The base class then calls buildSuccessData or
 * buildFailureData, which pick a message from the manager's key lists or from the caught
 * exception.
 */
package com.norvovia.common.preference.dialog

import android.app.Application
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.norvovia.common.R
import com.norvovia.common.communication.keycloak.KeyCloakInternalError
import com.norvovia.common.communication.keycloak.UnauthorizedException
import com.norvovia.common.communication.sks.SksInternalError
import com.norvovia.common.exception.NorvoviaRuntimeException
import com.norvovia.common.model.EncryptionKeys
import com.norvovia.common.tasks.BaseImportWorker
import com.norvovia.read.BaseReadApplication
import app.logs.AppLogger
import app.meter.TransientObjectStore
import data.transfer.JobStep
import data.transfer.KeySyncManager
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import javax.net.ssl.SSLHandshakeException

class SksImportSessionKeysTask(context: Context, workerParams: WorkerParameters) : BaseImportWorker(context, workerParams) {
    private val mImporter: KeySyncManager
    private val mPrevDevices: LongArray
    private val mCurrentDevices: LongArray
    private val mNextDevices: LongArray
    /**
     * Number of distinct serials across the three arrays. It decides whether any sync happens and
     * which success message is shown.
     */
    private val mTotal: Int

    override fun getImportPhase(): JobStep {
        return JobStep.GET
    }

    override fun buildFailureData(builder: Data.Builder, cause: Exception?) {
        val context = getApplicationContext()
        val message: String?
        if (cause is UnauthorizedException) {
            message = context.getString(R.string.sks_keycloak_unauthorized_error)
        } else if (cause is KeyCloakInternalError) {
            message = context.getString(R.string.sks_keycloak_internal_error, cause.errorCode)
        } else if (cause is SksInternalError) {
            message = context.getString(R.string.sks_internal_error, cause.errorCode)
        } else if (cause is UnknownHostException) {
            message = context.getString(R.string.err_server_address_invalid)
        } else if (cause is ConnectException || cause is SocketTimeoutException) {
            message = context.getString(R.string.sks_connection_failed)
        } else if (cause is SSLHandshakeException) {
            message = context.getString(R.string.err_dialog_wrong_certificate)
        } else {
            message = context.getString(R.string.sks_communication_error)
        }
        builder.putString("message", message)
    }

    override fun buildSuccessData(builder: Data.Builder) {
        super.buildSuccessData(builder)
        if (mTotal == 0) {
            builder.putString("message", getString(R.string.sks_no_device))
        } else {
            // The first count is the number of distinct devices; the second is the number of keys
            // queued for saving.
            val message = getString(R.string.sks_devices_updated, mTotal, mImporter.queuedKeys.size)
            // A line about unknown devices is appended only when syncedKeys is non-empty. Its size
            // sets both the plural form and the number shown.
            builder.putString("message", if (mImporter.syncedKeys.size > 0) StringBuilder(message).append("\n")
                    .append(applicationContext.resources.getQuantityString(R.plurals.sks_devices_unknown, mImporter.syncedKeys.size, mImporter.syncedKeys.size))
                    .toString() else message)
        }
        builder.putInt("message.length", 0)
    }

    override fun doActualWork(): ListenableWorker.Result {
        try {
            // With no devices, no sync is attempted and the result is still success, showing the
            // no-device message.
            if (mTotal > 0) {
                mImporter.syncKeys(mPrevDevices, mCurrentDevices, mNextDevices)
                // Saves a fresh list copied from the queued keys.
                mDb.saveEncryptionKeys(EncryptionKeys(ArrayList(mImporter.queuedKeys)))
            }
        } catch (e: Exception) {
            // Any exception, whether from the network or the server, becomes a failure result
            // whose message buildFailureData chooses.
            return getFailureResult(e)
        }
        return getSuccessResult()
    }

    override val notificationTitle: CharSequence
        get() = getString(R.string.sks_import_title)

    override val notificationText: CharSequence
        get() = getString(R.string.sks_import_notification)

    companion object {
        const val INPUT_DATA_PREV_DEVICES = "INPUT_DATA_PREV_DEVICES"
        const val INPUT_DATA_CURR_DEVICES = "INPUT_DATA_CURR_DEVICES"
        const val INPUT_DATA_NEXT_DEVICES = "INPUT_DATA_NEXT_DEVICES"
        const val TAG = "SksImportSessionKeysTask"

        @JvmStatic
        fun updateSessionKeys(context: Context, prevDevices: LongArray, currDevices: LongArray, nextDevices: LongArray): UUID {
            // This check only logs. The worker's constructor throws ClassCastException for the
            // same condition, so the job fails when it runs.
            if (context.applicationContext !is BaseReadApplication)
                AppLogger.errorReporter.error(NorvoviaRuntimeException("Context is NOT database application."), TAG)
            val requestBuilder = OneTimeWorkRequest.Builder(SksImportSessionKeysTask::class.java)
            // Runs expedited when quota allows; otherwise it falls back to ordinary work instead
            // of being rejected.
            requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            val input = Data.Builder()
                    .putLongArray(INPUT_DATA_PREV_DEVICES, storeLongArray(prevDevices))
                    .putLongArray(INPUT_DATA_CURR_DEVICES, storeLongArray(currDevices))
                    .putLongArray(INPUT_DATA_NEXT_DEVICES, storeLongArray(nextDevices))
                    .build()
            requestBuilder.setInputData(input)
            val request = requestBuilder.build()
            WorkManager.getInstance(context).enqueue(request)
            // Callers can use this id to observe the work and read its result message.
            return request.id
        }

        // The array itself stays in the object store; only its UUID is passed in the work data.
        private fun storeLongArray(array: LongArray): LongArray {
            val id = TransientObjectStore.put(array)
            // However many serials the array holds, only two longs go into the work data, which
            // keeps the input under WorkManager's data size limit.
            return longArrayOf(id.getMostSignificantBits(), id.getLeastSignificantBits())
        }

        private fun loadLongArray(data: Data, key: String): LongArray {
            val ary = data.getLongArray(key)
            // A missing key or a value that is not exactly two longs gives an empty array, meaning
            // no devices.
            if (ary == null || ary.size != 2) {
                return LongArray(0)
            }
            val id = UUID(ary[0], ary[1])
            // An entry already taken counts as no devices too.
            return TransientObjectStore.take<LongArray>(id) ?: LongArray(0)
        }
    }

    init {
        val data = workerParams.inputData
        if (applicationContext.applicationContext !is BaseReadApplication) {
            throw ClassCastException()
        }
        mImporter = KeySyncManager()
        mPrevDevices = loadLongArray(data, INPUT_DATA_PREV_DEVICES)
        mCurrentDevices = loadLongArray(data, INPUT_DATA_CURR_DEVICES)
        mNextDevices = loadLongArray(data, INPUT_DATA_NEXT_DEVICES)
        // For example, prev [1, 2], current [2, 3] and next [] give the distinct set {1, 2, 3}, so
        // mTotal is 3.
        val distinct = HashSet<Long>()
        for (serialNo in mPrevDevices) distinct.add(serialNo)
        for (serialNo in mCurrentDevices) distinct.add(serialNo)
        for (serialNo in mNextDevices) distinct.add(serialNo)
        mTotal = distinct.size
    }
}
