package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norvovia.common.view.BottomBarFragment

/** Refreshes the bottom bar's status button (the app's own branch of [AppBroadcastReceiver], case 2). */
class StatusButtonReceiver(@JvmField val target: BottomBarFragment) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // Connect and disconnect actions for both USB and SIRT refresh the same status button.
        when (intent!!.action) {
            "norvovia:DiavasoUsbManager:device.connected",
            "norvovia:DiavasoUsbManager:device.disconnected",
            "SirtApi.sirt_connected",
            "SirtApi.sirt_disconnected",
            -> {
                val statusButton = target.statusButton
                // With no status button there is nothing to refresh.
                if (statusButton != null) {
                    statusButton.updateStatus()
                }
            }
        }
    }
}
