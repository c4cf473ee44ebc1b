package app.usb

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.logs.AppLogger
import app.meter.NorvoviaUtil
import app.receivers.UsbDisconnectResultReceiver
import com.norvovia.common.R
import com.norvovia.read.BaseReadApplication
import sirt.handling.BaseSirtReceiver

class UsbBroadcastReceiver(val app: BaseReadApplication) : BroadcastReceiver() {

    init {
        AppLogger.log(TAG, "Create USB broadcast receiver instance")

        val usbFilters = IntentFilter().apply {
            addAction(WHO_IS_CONNECTED)
            addAction(DISCONNECT)
            addAction(DISCONNECT_THE_OTHER_APP)
        }

        val sirtFilters = IntentFilter().apply {
            addAction(DISCONNECT_THE_OTHER_APP)
        }

        // Register for broadcasts from other apps signed with this app's key
        ContextCompat.registerReceiver(app,
                this,
                usbFilters,
                BaseSirtReceiver.PERMISSION,
                null,
                ContextCompat.RECEIVER_EXPORTED)
        // Register for local broadcasts
        LocalBroadcastManager.getInstance(app).registerReceiver(this,
                sirtFilters)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.log(TAG, "Received: $intent")

        // Convert the intent's extras into a map holding the key 'SENDER_PACKAGE'
        fun getMappedExtras(intent: Intent) = NorvoviaUtil.bundleToMap(intent.extras, SENDER_PACKAGE)

        if (intent?.action != null) {
            when (intent.action) {
                WHO_IS_CONNECTED -> {
                    val mappedExtras = getMappedExtras(intent)
                    // Prevent answering a request sent by this app itself
                    if (mappedExtras != null && mappedExtras[SENDER_PACKAGE] != app.packageName) {
                        val from = mappedExtras[SENDER_PACKAGE]
                        // Check if the USB device is already connected to this app
                        val isConnected = app.usbManager.isConnected()
                        AppLogger.log(TAG, "WHO_IS_CONNECTED(from:$from) -> Connected: $isConnected")

                        if (app.usbManager.isConnected()) {
                            // Prepare the return code to tell the status
                            resultCode = 0
                            // Tell that the USB device is already connected to this app
                            val resultExtras = getResultExtras(true)
                            resultExtras.putString(
                                    EXTRA_APP_NAME,
                                    app.getString(R.string.app_name)
                            )
                            resultExtras.putString(
                                    SENDER_PACKAGE,
                                    app.packageName
                            )
                            // Stop the broadcast chain
                            abortBroadcast()
                        }
                    }
                }

                // Receiving the order to disconnect the USB device
                DISCONNECT -> {
                    // Disconnect the USB device on the manager's executor
                    val usbManager = app.usbManager
                    usbManager.threads.executor.submit(Runnable { usbManager.disconnect() })
                }

                // Receiving the order to disconnect the USB device from an other app in which this is plugged
                DISCONNECT_THE_OTHER_APP -> {
                    AppLogger.log(TAG, "Disconnecting USB from broadcast receiver...")
                    val mappedExtras = getMappedExtras(intent)
                    if (mappedExtras != null) {
                        // Send the order to disconnect the USB device to the sending app
                        val intentDisconnect = Intent(DISCONNECT).apply {
                            setPackage(mappedExtras[SENDER_PACKAGE]!! as String)
                        }
                        val callback = UsbDisconnectResultReceiver(this)
                        // Send the intent (will be received by the other app's onReceive())
                        app.sendOrderedBroadcast(intentDisconnect, BaseSirtReceiver.PERMISSION, callback, null, Activity.RESULT_OK, null, null)
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "UsbHandlingBroadcastReceiver"

        const val WHO_IS_CONNECTED = "$TAG.WHO_IS_CONNECTED"
        const val DISCONNECT_THE_OTHER_APP = "$TAG.DISCONNECT_THE_OTHER_APP"
        const val DISCONNECT = "$TAG.DISCONNECT"

        const val SENDER_PACKAGE = "$TAG.SENDER_PACKAGE"
        const val EXTRA_APP_NAME = "$TAG.EXTRA_APP_NAME"
    }
}
