package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.extract.SirtManager
import app.meters.SirtReadTask

/**
 * Follows the SIRT connect/disconnect broadcasts for a running [SirtReadTask] (the app's own
 * branch of [AppBroadcastReceiver], case 9). A SIRT counts as active once the task has configured
 * it: the primary when antennaConfigured is set, the secondary when deviceTypeDetected is set.
 */
class SirtReadStatusReceiver(@JvmField val target: SirtReadTask) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val isSirtDisconnectAction = "SirtApi.sirt_disconnected" == intent!!.action
        val sirtReadTask = target
        if (isSirtDisconnectAction) {
            // Each SIRT loses its active flag only if its own session reports it is no longer
            // connected. If the first drops while the second stays connected, the task keeps
            // running on the second.
            if (!(sirtReadTask.primarySirt as SirtManager).connection.isConnected()) {
                sirtReadTask.antennaConfigured = false
            }
            if (!(sirtReadTask.secondarySirt as SirtManager).connection.isConnected()) {
                sirtReadTask.deviceTypeDetected = false
            }
            // The task stops only once neither SIRT is active.
            if (!sirtReadTask.antennaConfigured && !sirtReadTask.deviceTypeDetected) {
                sirtReadTask.running = false
                sirtReadTask.stopped = true
            }
        } else if ("SirtApi.sirt_connected" == intent.action) {
            // Only a session that is connected but not yet active is configured, so an active SIRT
            // is never restarted.
            if ((sirtReadTask.primarySirt as SirtManager).connection.isConnected() && !sirtReadTask.antennaConfigured) {
                sirtReadTask.configurePrimary()
            }
            if ((sirtReadTask.secondarySirt as SirtManager).connection.isConnected() && !sirtReadTask.deviceTypeDetected) {
                sirtReadTask.configureSecondary()
            }
        }
    }
}
