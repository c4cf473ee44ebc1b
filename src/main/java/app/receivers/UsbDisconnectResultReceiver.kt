package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logs.ErrorReporter
import app.usb.UsbBroadcastReceiver
import app.usb.UsbConnectionTask

/**
 * Result receiver of the ordered DISCONNECT broadcast that [UsbBroadcastReceiver] sends to the app holding the USB
 * device (the app's own branch of [AppBroadcastReceiver], case 1).
 */
class UsbDisconnectResultReceiver(@JvmField val target: UsbBroadcastReceiver) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Reacts only when the broadcast's current result code is -1 (RESULT_OK).
        if (resultCode == -1) {
            ErrorReporter.instance.log(
                "UsbHandlingBroadcastReceiver",
                "USB disconnected from broadcast receiver.",
            )
            val usbConnection = target.app.usbManager
            // The work is queued on the background executor rather than run inside onReceive.
            usbConnection.threads.executor.submit(UsbConnectionTask(usbConnection, 1))
        }
    }
}
