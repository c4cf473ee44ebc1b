package app.usb

import android.app.Activity
import android.content.Intent
import app.logs.AppLogger
import sirt.handling.BaseSirtReceiver
import sirt.handling.UsbOrSirtResultReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

// Asks the other apps, through an ordered broadcast, whether one of them holds the USB connection
suspend fun requestConnectionStatus(receiver: UsbBroadcastReceiver): Boolean {
    return suspendCancellableCoroutine { continuation ->
        // Prepare the intent carrying the package of this app
        val intent = Intent(UsbBroadcastReceiver.WHO_IS_CONNECTED).apply {
            putExtra(UsbBroadcastReceiver.SENDER_PACKAGE, receiver.app.packageName)
        }
        // Prepare the result receiver (it is handed the continuation to resume)
        val callback = UsbOrSirtResultReceiver(continuation, 2, receiver)
        // Send the ordered broadcast
        AppLogger.log(UsbBroadcastReceiver.TAG, "Requesting USB connection status...")
        receiver.app.sendOrderedBroadcast(intent,
                BaseSirtReceiver.PERMISSION,
                callback,
                null,
                Activity.RESULT_OK,
                null,
                null)
    }
}
