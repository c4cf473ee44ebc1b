/*
 * Turns connection broadcasts into actions on one ToolbarActivity2. A connect request passes its
 * SIRT number to connectSirt, a missing SIRT choice opens settings, SIRT and USB connects show
 * short snackbars, and a SIRT held by another app raises a disconnect dialog. Actions not listed
 * are ignored. The receiver keeps no state of its own, so everything it does goes through the
 * activity given at construction.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dialog.MessageDialogFragment
import app.meter.ProgressSnackbar
import com.norvovia.common.R
import com.norvovia.common.preference.activity.SettingsActivity
import com.norvovia.common.preference.fragment.DualSirtSettingsFragment
import com.norvovia.common.view.ToolbarActivity2
import com.norvovia.read.BaseReadApplication

/**
 * SIRT connect requests, connect snackbars, the "SIRT used by another app" dialog and the
 * notification-permission check of a [ToolbarActivity2] (the app's own branch of
 * [AppBroadcastReceiver], case 4).
 */
class SirtToolbarReceiver(@JvmField val target: ToolbarActivity2) : BroadcastReceiver() {

    /**
     * A null intent fails at the non-null assertion before any branch is chosen.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        val toolbarActivity = target
        // The connect request's SIRT number defaults to 0 when the extra is absent.
        when (intent!!.action) {
            "norvovia:SirtHelper:connection.establish" ->
                ToolbarActivity2.connectSirt(
                    toolbarActivity,
                    intent.getIntExtra("norvovia:SirtHelper:sirt.number", 0),
                )
            "norvovia:SirtConnectTask:sirt_not_selected" -> {
                // Opens settings directly at the dual-SIRT screen, so a SIRT can be chosen before
                // retrying.
                val startIntent = SettingsActivity.makeStartIntent(
                    (context.applicationContext as BaseReadApplication).applicationContext,
                    DualSirtSettingsFragment::class.java,
                )
                // The settings screen is started from the activity rather than from the receiver's
                // context.
                toolbarActivity.startActivity(startIntent)
            }
            "SirtApi.sirt_connected" -> ProgressSnackbar.makeSnackbar(
                toolbarActivity,
                toolbarActivity.getString(R.string.sirt_connected_successfully),
                -1,
            ).show()
            "norvovia:DiavasoUsbManager:device.connected" -> ProgressSnackbar.makeSnackbar(
                toolbarActivity,
                toolbarActivity.getString(R.string.usb_attached),
                -1,
            ).show()
            "SirtHandlingBroadcastReceiver.CONNECTED_TO_ANOTHER_APP" -> {
                // The other app's name fills the description's placeholder; when the extra is
                // absent, null is the argument.
                val formatArgs = arrayOf(intent.getStringExtra("SirtHandlingBroadcastReceiver.EXTRA_APP_NAME"))
                // The dialog tag marks the SIRT case and keeps it apart from the USB dialog's tag,
                // so whoever handles the result can tell the two cases apart.
                val confirmationDialogFragment = (MessageDialogFragment.ofMessage(
                    toolbarActivity.getString(
                        R.string.dialog_sirt_already_connected_description,
                        *formatArgs,
                    ),
                    "norvovia:ToolbarActivity:sirtConnectedToAnotherApp",
                ).withTitleId(R.string.dialog_sirt_already_connected_title) as MessageDialogFragment)
                    .withButtonIds(
                        R.string.disconnect,
                        0,
                        0,
                    ) as MessageDialogFragment
                // The broadcast extras are stored in the dialog's arguments so they are still
                // there when its button is handled.
                confirmationDialogFragment.requireArguments().putBundle(
                    "norvovia:BaseDialogFragment:data",
                    intent.extras,
                )
                // Shown under the same fragment tag as the USB dialog.
                confirmationDialogFragment.show(
                    toolbarActivity.supportFragmentManager,
                    "ConfirmationDialogFragment",
                )
            }
            "norvovia:ToolbarActivity:CHECK_FOR_NOTIFICATION_PERMISSION" ->
                toolbarActivity.checkForNotificationPermission()
        }
    }
}
