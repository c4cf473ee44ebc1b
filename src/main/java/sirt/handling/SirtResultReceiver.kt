/*
 * Acts as the final receiver of the WHO_IS_CONNECTED ordered broadcast. It turns the result code
 * into the Boolean that SirtReceiverV2.queryConnection is suspended on. When another app holds the
 * SIRT, it reports that app through sirtReceiver.notifyConnectedToAnotherApp.
 */
package sirt.handling

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logs.AppLogger
import app.meter.NorvoviaUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SirtResultReceiver(
    val continuation: CancellableContinuation<Boolean>,
    val sirtReceiver: SirtReceiverV2,
    val sirtName: String
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val connected = resultCode == Activity.RESULT_OK
        // The continuation is resumed before any logging or notification, so the blocked query
        // returns first.
        continuation.resume(connected)

        if (connected) {
            AppLogger.ErrorReporter.log("SirtHandlingBroadcastReceiverV2", "Can connect to SIRT.")
            return
        }

        // These extras come from the app that aborted the broadcast; if the map is null, the query
        // has still returned false but no app is announced.
        val resultData = NorvoviaUtil.bundleToMap(
            getResultExtras(false),
            "SirtHandlingBroadcastReceiver.EXTRA_APP_NAME",
            "SirtHandlingBroadcastReceiver.SENDER_PACKAGE"
        ) ?: return

        AppLogger.ErrorReporter.log(
            "SirtHandlingBroadcastReceiverV2",
            "Can't connect to SIRT. ${resultData["SirtHandlingBroadcastReceiver.SENDER_PACKAGE"]} is connected."
        )
        sirtReceiver.notifyConnectedToAnotherApp(
            resultData["SirtHandlingBroadcastReceiver.EXTRA_APP_NAME"] as String,
            sirtName,
            resultData["SirtHandlingBroadcastReceiver.SENDER_PACKAGE"] as String
        )
    }
}
