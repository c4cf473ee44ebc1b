package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.evrevan.BaseCardFragment2

/** Begins/ends a card fragment's blocking operation (the app's own branch of [AppBroadcastReceiver], case 11). */
class BlockingActionReceiver(@JvmField val target: BaseCardFragment2) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent!!.action) {
            "norvovia:BaseCardFragment:blockingAction.started" -> target.beginBlockingOperation()
            "norvovia:BaseCardFragment:blockingAction.finished" -> target.endBlockingOperation()
        }
    }
}
