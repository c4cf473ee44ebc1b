/*
 * On the broadcast that another app holds the USB device, builds a message dialog naming that app,
 * with a Disconnect button, and shows it through the activity's fragment manager.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dialog.MessageDialogFragment
import com.norvovia.common.R
import com.norvovia.common.view.ToolbarActivity

/**
 * Shows the "USB used by another app" dialog on a [ToolbarActivity] (the app's own branch of
 * [AppBroadcastReceiver], case 3).
 */
class UsbConnectedElsewhereReceiver(@JvmField val target: ToolbarActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent!!.action == "UsbHandlingBroadcastReceiver.CONNECTED_TO_ANOTHER_APP") {
            val toolbarActivity = target
            // The app name extra may be absent; it is passed as the only format argument of the
            // description string.
            val formatArgs = arrayOf(intent.getStringExtra("UsbHandlingBroadcastReceiver.EXTRA_APP_NAME"))
            val confirmationDialogFragment = (MessageDialogFragment.ofMessage(
                toolbarActivity.getString(
                    R.string.dialog_usb_already_connected_description,
                    *formatArgs,
                ),
                "norvovia:ToolbarActivity:usbConnectedToAnotherApp",
            ).withTitleId(R.string.dialog_usb_already_connected_title) as MessageDialogFragment)
                .withButtonIds(
                    R.string.disconnect,
                    0,
                    0,
                ) as MessageDialogFragment
            // The whole extras bundle of the broadcast goes into the dialog's arguments under the
            // data key. requireArguments throws if the built dialog has no arguments.
            confirmationDialogFragment.requireArguments().putBundle("norvovia:BaseDialogFragment:data", intent.extras)
            confirmationDialogFragment.show(toolbarActivity.supportFragmentManager, "ConfirmationDialogFragment")
        }
    }
}
