/*
 * One BroadcastReceiver class serves three unrelated result paths, chosen by requestCode, with
 * target and payload cast to a different type in each path. Code 0 finishes a SIRT handover for
 * SirtReceiverV2. Code 1 reacts to a package broadcast about Google Play services while a USB
 * permission dialog is up. Any other code completes a USB who-is-connected query: it resumes a
 * coroutine and, if another app holds the device, announces that app locally.
 */
package sirt.handling

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.logs.AppLogger
import app.meter.InterfaceType
import app.meter.NorvoviaUtil
import app.usb.UsbBroadcastReceiver
import app.usb.UsbPermissionHandler
import app.usb.UpdateDialogTask
import com.norvovia.common.model.appState.AppStateStorage
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import threading.UsbHolder

/**
 * Result receiver whose behaviour depends on [requestCode]:
 * 0 - SIRT disconnect answer, 1 - Google Play services package change, otherwise USB connection query result.
 */
class UsbOrSirtResultReceiver(
    var target: Any?,
    val requestCode: Int,
    val payload: Any?
) : BroadcastReceiver() {

    /**
     * Here target starts as null, so the code 1 path unregisters only if the registering Context
     * is stored in target afterwards.
     */
    constructor(taskHelper: UpdateDialogTask) : this(null, 1, taskHelper)

    @Suppress("UNCHECKED_CAST")
    override fun onReceive(context: Context, intent: Intent) {
        when (requestCode) {
            0 -> {
                // RESULT_OK means the other app kept the initial code after closing the SIRT, so
                // this app connects to it.
                if (resultCode == Activity.RESULT_OK) {
                    (target as SirtReceiverV2).connect(payload as String)
                }
            }
            1 -> {
                val uri = intent.data

                // Package broadcasts carry a package: URI whose scheme-specific part is the
                // package name, so only broadcasts about com.google.android.gms go further.
                if ("com.google.android.gms" == uri?.schemeSpecificPart) {
                    val task: UpdateDialogTask = payload as UpdateDialogTask

                    val permHandler: UsbPermissionHandler =
                        (task.extra as UsbHolder).permissionHandler
                    // Drops the pending USB permission request, then posts message 3 to the host's
                    // handler.
                    permHandler.pendingRequest.set(null)
                    permHandler.host.handler.sendMessage(
                            permHandler.host.handler.obtainMessage(3)
                    )
                    val dialog = task.primary as AlertDialog
                    if (dialog.isShowing) dialog.dismiss()
                    // Locking on this receiver and setting target to null make unregistration
                    // happen once; a later delivery finds target null and skips it.
                    synchronized(this) {
                        (target as Context?)?.unregisterReceiver(this)
                        target = null
                    }
                }
            }
            else -> {
                // Follows the same outcome rule as SirtResultReceiver: RESULT_OK resolves the
                // waiting coroutine to true, and anything else gives false and then reads the
                // holder's details from the result extras.
                val connected = (resultCode == Activity.RESULT_OK)
                (target as CancellableContinuation<Boolean>).resume(connected)

                if (connected) {
                    AppLogger.ErrorReporter.log(
                        "UsbHandlingBroadcastReceiver",
                        "Can connect to USB."
                    )
                    return
                }

                val resultData = NorvoviaUtil.bundleToMap(
                    getResultExtras(false),
                    "UsbHandlingBroadcastReceiver.SENDER_PACKAGE",
                    "UsbHandlingBroadcastReceiver.EXTRA_APP_NAME"
                )
                    ?: return

                AppLogger.ErrorReporter.log(
                    "UsbHandlingBroadcastReceiver",
                    "Can't connect to USB. ${resultData["UsbHandlingBroadcastReceiver.SENDER_PACKAGE"]} is connected."
                )
                val appName = resultData["UsbHandlingBroadcastReceiver.EXTRA_APP_NAME"] as String
                val senderPackage = resultData["UsbHandlingBroadcastReceiver.SENDER_PACKAGE"] as String
                val usbReceiver = payload as UsbBroadcastReceiver
                // Mirrors notifyConnectedToAnotherApp with the USB actions and keys, sent through
                // the USB receiver's app.
                AppStateStorage.getConnectingToDevice().postValue(InterfaceType.NONE)
                val connectedIntent = Intent("UsbHandlingBroadcastReceiver.CONNECTED_TO_ANOTHER_APP")
                connectedIntent.putExtra("UsbHandlingBroadcastReceiver.EXTRA_APP_NAME", appName)
                connectedIntent.putExtra("UsbHandlingBroadcastReceiver.SENDER_PACKAGE", senderPackage)
                LocalBroadcastManager.getInstance(usbReceiver.app).sendBroadcast(connectedIntent)
            }
        }
    }
}
