/*
 * Runs the SIRT handover with ordered broadcasts guarded by PERMISSION, and identifies apps by
 * package name. queryConnection sends WHO_IS_CONNECTED and blocks the calling thread in
 * runBlocking. It unblocks when SirtResultReceiver, the broadcast's final receiver, resumes the
 * coroutine with the outcome. An app connected to that SIRT answers by switching the result code
 * to RESULT_CANCELED and aborting. onDisconnectRequest sends DISCONNECT to the holding package,
 * which closes its SIRT and leaves the result at RESULT_OK, so UsbOrSirtResultReceiver with
 * request code 0 then connects this app.
 */
package sirt.handling

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.logs.AppLogger
import app.meter.NorvoviaUtil
import com.norvovia.common.R
import com.norvovia.read.BaseReadApplication
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.EmptyCoroutineContext

class SirtReceiverV2(hostContext: BaseReadApplication) : BaseSirtReceiver(hostContext) {
    override fun queryConnection(sirtName: String): Boolean {
        return runBlocking(EmptyCoroutineContext) {
            suspendCancellableCoroutine { continuation ->
                val broadcastIntent = Intent("SirtHandlingBroadcastReceiverV2.WHO_IS_CONNECTED")
                broadcastIntent.putExtra("SirtHandlingBroadcastReceiver.SIRT_NAME", sirtName)
                broadcastIntent.putExtra("SirtHandlingBroadcastReceiver.SENDER_PACKAGE", hostContext.packageName)
                val resultReceiver = SirtResultReceiver(continuation, this@SirtReceiverV2, sirtName)
                // The initial result code RESULT_OK stays unless a connected app changes it, so
                // the query resolves to true when no app claims the SIRT.
                hostContext.sendOrderedBroadcast(
                    broadcastIntent,
                    PERMISSION,
                    resultReceiver,
                    null,
                    Activity.RESULT_OK,
                    null,
                    null
                )
            }
        }
    }

    override fun onDisconnectRequest(intent: Intent) {
        val resultData = NorvoviaUtil.bundleToMap(
            intent.extras,
            "SirtHandlingBroadcastReceiver.SENDER_PACKAGE",
            "SirtHandlingBroadcastReceiver.SIRT_NAME"
        ) ?: return

        // A null map from bundleToMap has already ended the handling, so the SIRT name and sender
        // package are read from the map.
        val sirtName = resultData["SirtHandlingBroadcastReceiver.SIRT_NAME"] as String

        // setPackage limits delivery to the app that reported holding the SIRT.
        val broadcastIntent =
            Intent("SirtHandlingBroadcastReceiverV2.DISCONNECT").setPackage(resultData["SirtHandlingBroadcastReceiver.SENDER_PACKAGE"] as String)
        broadcastIntent.putExtra("SirtHandlingBroadcastReceiver.SIRT_NAME", sirtName)
        val resultReceiver =
            UsbOrSirtResultReceiver(this, 0, sirtName)
        hostContext.sendOrderedBroadcast(
            broadcastIntent,
            PERMISSION,
            resultReceiver,
            null,
            Activity.RESULT_OK,
            null,
            null
        )
    }

    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.ErrorReporter.log(
            "SirtHandlingBroadcastReceiverV2", "Received: $intent"
        )

        if (intent.action != null) when (intent.action) {
            // Query from another app: answer if this app is connected to the requested SIRT.
            "SirtHandlingBroadcastReceiverV2.WHO_IS_CONNECTED" -> {
                val resultData = NorvoviaUtil.bundleToMap(
                    intent.extras,
                    "SirtHandlingBroadcastReceiver.SIRT_NAME",
                    "SirtHandlingBroadcastReceiver.SENDER_PACKAGE"
                )
                    ?: return

                // Ignore our own query
                if (resultData["SirtHandlingBroadcastReceiver.SENDER_PACKAGE"] == hostContext.packageName) return

                val sirtName = resultData["SirtHandlingBroadcastReceiver.SIRT_NAME"] as String

                if (isConnected(sirtName)) {
                    // RESULT_CANCELED together with these extras tells the asking app who holds
                    // the SIRT, and abortBroadcast stops later receivers from answering too.
                    resultCode = Activity.RESULT_CANCELED
                    val answer: Bundle = getResultExtras(true)
                    answer.putString("SirtHandlingBroadcastReceiver.EXTRA_APP_NAME", hostContext.getString(R.string.app_name))
                    answer.putString("SirtHandlingBroadcastReceiver.SIRT_NAME", sirtName)
                    answer.putString("SirtHandlingBroadcastReceiver.SENDER_PACKAGE", hostContext.packageName)
                    abortBroadcast()
                }
            }
            "SirtHandlingBroadcastReceiverV2.DISCONNECT" -> {
                val resultData = NorvoviaUtil.bundleToMap(
                    intent.extras,
                    "SirtHandlingBroadcastReceiver.SIRT_NAME"
                )
                    ?: return
                disconnect(resultData["SirtHandlingBroadcastReceiver.SIRT_NAME"] as String)

                // The incoming extras become the result extras, and the result code stays at the
                // RESULT_OK it was sent with, which the requesting side reads as a finished
                // disconnect.
                setResultExtras(intent.extras)
            }
            else -> super.onReceive(context, intent)
        }
    }
}
