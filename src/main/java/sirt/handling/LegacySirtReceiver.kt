/*
 * Runs the SIRT handover with plain global broadcasts that identify apps by their app_name string,
 * not by package. A query goes out as WHO_IS_CONNECTED_TO_SIRT, and any other app connected to
 * that SIRT replies with an ANSWER addressed to the asker's name. That reply wakes the thread
 * blocked in queryConnection on LOCK. For a disconnect, this app sends sirt_disconnect to the
 * holding app, which closes its SIRT and replies with sirt_disconnect_answer, and this app then
 * connects. connectingSirtName and lastSirtName supply the SIRT name when an incoming broadcast
 * lacks it.
 */
package sirt.handling

import android.content.Context
import android.content.Intent
import app.logs.AppLogger
import app.meter.NorvoviaUtil
import com.norvovia.common.R
import com.norvovia.read.BaseReadApplication

class LegacySirtReceiver(hostContext: BaseReadApplication) : BaseSirtReceiver(hostContext) {
    /**
     * True means no other app has answered the current query; queryConnection sets it before
     * sending, and the ANSWER handler clears it under LOCK.
     */
    var answerReceived = false
    var connectingSirtName: String? = null
    var lastSirtName: String? = null

    override fun queryConnection(sirtName: String): Boolean {
        answerReceived = true
        val intent = Intent("SirtConnectTask.WHO_IS_CONNECTED_TO_SIRT")
        intent.putExtra("SirtHandlingBroadcastReceiver.SIRT_NAME", sirtName)
        intent.putExtra("SirtConnectTask.CONNECTING_TO_SIRT_NAME", sirtName)
        connectingSirtName = sirtName
        intent.putExtra("SirtConnectTask.CONNECTING_TO_SENDER", hostContext.getString(R.string.app_name))
        hostContext.sendBroadcast(intent)
        // Blocks the calling thread for up to 800 ms, and the ANSWER handler's notify ends the
        // wait early. With no answer, answerReceived stays true, so true means no app claimed the
        // SIRT within the timeout and false means one did.
        synchronized(LOCK) {
            try {
                (LOCK as java.lang.Object).wait(800)
            } catch (e: Exception) {
                AppLogger.ErrorReporter.logError(
                    "SirtHandlingBroadcastReceiverLegacy", "Exception occurred while waiting for semaphore.", e
                )
            }
        }
        return answerReceived
    }

    override fun onDisconnectRequest(intent: Intent) {
        val appNameExtra = intent.getStringExtra("SirtHandlingBroadcastReceiver.EXTRA_APP_NAME")
        val sirtNameExtra = intent.getStringExtra("SirtHandlingBroadcastReceiver.SIRT_NAME")
        // The app named in EXTRA_APP_NAME receives the sirt_disconnect request; its answer later
        // triggers connect() here.
        sendAppBroadcast(hostContext, "SirtApi.sirt_disconnect", appNameExtra, sirtNameExtra)
    }

    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.ErrorReporter.log("SirtHandlingBroadcastReceiverLegacy", "Received: $intent")

        if (intent.action != null) {
            when (intent.action) {
                "SirtConnectTask.WHO_IS_CONNECTED_TO_SIRT" -> {
                    if (NorvoviaUtil.hasExtraKeys(intent, "SirtConnectTask.CONNECTING_TO_SENDER")) {
                        val intentSenderApp = intent.extras!!.getString("SirtConnectTask.CONNECTING_TO_SENDER")
                        // Queries that carry this app's own name are skipped, so the asking app
                        // never answers itself.
                        if (intentSenderApp!! != context.getString(R.string.app_name)) {
                            // Prefers SIRT_NAME and falls back to CONNECTING_TO_SIRT_NAME;
                            // queryConnection sets both to the same value.
                            var sirtName = intent.extras!!.getString("SirtHandlingBroadcastReceiver.SIRT_NAME")
                            if (sirtName == null)
                                sirtName = intent.extras!!.getString("SirtConnectTask.CONNECTING_TO_SIRT_NAME")
                            // Kept so that a later sirt_disconnect without a SIRT name can still
                            // close this SIRT.
                            lastSirtName = sirtName
                            if (isConnected(sirtName!!))
                                // Only a connected app replies, and that silence lets the asker's
                                // wait time out with answerReceived still true.
                                sendAppBroadcast(context, "SirtConnectTask.WHO_IS_CONNECTED_TO_SIRT_ANSWER", intentSenderApp, sirtName)
                        }
                    }
                }
                "SirtConnectTask.WHO_IS_CONNECTED_TO_SIRT_ANSWER" -> {
                    if (NorvoviaUtil.hasExtraKeys(intent, "SirtConnectTask.CONNECTING_TO_RECEIVER", "SirtConnectTask.CONNECTING_TO_SENDER")) {
                        val connectedToApp = intent.extras!!.getString("SirtConnectTask.CONNECTING_TO_SENDER")
                        val intentReceiverApp = intent.extras!!.getString("SirtConnectTask.CONNECTING_TO_RECEIVER")
                        var sirtName = intent.extras!!.getString("SirtHandlingBroadcastReceiver.SIRT_NAME")
                        if (sirtName == null)
                            sirtName = connectingSirtName
                        // Answers addressed to other apps are ignored.
                        if (intentReceiverApp!! == context.getString(R.string.app_name)) {
                            synchronized(LOCK) {
                                // Clearing the flag and notifying while holding LOCK makes the
                                // waiting queryConnection return false. The waiter must take the
                                // lock back first, so notifyConnectedToAnotherApp finishes before
                                // it resumes.
                                answerReceived = false
                                (LOCK as java.lang.Object).notify()
                                notifyConnectedToAnotherApp(connectedToApp!!, sirtName!!, null)
                            }
                        }
                    }
                }
                "SirtApi.sirt_disconnect" -> {
                    if (NorvoviaUtil.hasExtraKeys(intent, "SirtConnectTask.CONNECTING_TO_RECEIVER", "SirtConnectTask.CONNECTING_TO_SENDER")) {
                        val intentReceiverApp = intent.extras!!.getString("SirtConnectTask.CONNECTING_TO_RECEIVER")
                        val intentSenderApp = intent.extras!!.getString("SirtConnectTask.CONNECTING_TO_SENDER")
                        var sirtName = intent.extras!!.getString("SirtHandlingBroadcastReceiver.SIRT_NAME")
                        if (sirtName == null)
                            sirtName = lastSirtName
                        // Only the addressed app closes its SIRT and replies to the sender.
                        if (intentReceiverApp!! == context.getString(R.string.app_name)) {
                            disconnect(sirtName!!)
                            sendAppBroadcast(context, "SirtApi.sirt_disconnect_answer", intentSenderApp, sirtName)
                        }
                    }
                }
                "SirtApi.sirt_disconnect_answer" -> {
                    if (NorvoviaUtil.hasExtraKeys(intent, "SirtConnectTask.CONNECTING_TO_RECEIVER")) {
                        val intentReceiverApp = intent.extras!!.getString("SirtConnectTask.CONNECTING_TO_RECEIVER")
                        var sirtName = intent.extras!!.getString("SirtHandlingBroadcastReceiver.SIRT_NAME")
                        if (sirtName == null)
                            sirtName = connectingSirtName
                        if (intentReceiverApp!! == context.getString(R.string.app_name))
                            // The holding app has released the SIRT, so this app now connects to
                            // it.
                            connect(sirtName!!)
                    }
                }
                else -> {
                    // Establish, cancel, disconnect-the-other-app and sirt_disconnected go to
                    // BaseSirtReceiver.
                    super.onReceive(context, intent)
                }
            }
        }
    }

    companion object {
        /**
         * All instances share this lock: queryConnection waits on it and the ANSWER handler
         * notifies it.
         */
        val LOCK = java.lang.Object()

        /**
         * Each protocol message carries the addressee's name, this app's app_name as sender, and
         * the SIRT name. It is sent without a permission, so any app registered for the action
         * receives it.
         */
        fun sendAppBroadcast(context: Context, action: String, receiverApplication: String?, sirtName: String?) {
            val intent = Intent(action)
            intent.putExtra("SirtConnectTask.CONNECTING_TO_RECEIVER", receiverApplication)
            intent.putExtra("SirtConnectTask.CONNECTING_TO_SENDER", context.getString(R.string.app_name))
            intent.putExtra("SirtHandlingBroadcastReceiver.SIRT_NAME", sirtName)
            context.sendBroadcast(intent)
        }
    }
}
