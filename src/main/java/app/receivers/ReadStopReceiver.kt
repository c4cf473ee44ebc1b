package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.meters.ReadTask

/** Stops a [ReadTask] on "ReadTask.READ_STOP" (the app's own branch of [AppBroadcastReceiver], case 10). */
class ReadStopReceiver(@JvmField val target: ReadTask) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if ("ReadTask.READ_STOP" == intent!!.action) {
            // running and stopped are always set together.
            target.running = false
            target.stopped = true
        }
    }
}
