package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.meters.FilterViewModel

/**
 * Reloads a [FilterViewModel] on the "DATABASE_UPDATE" broadcast (the app's own branch of [AppBroadcastReceiver],
 * case 8).
 */
class DatabaseUpdateReceiver(@JvmField val target: FilterViewModel) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent is ignored.
        if ("DATABASE_UPDATE" == intent?.action) {
            target.reload(false)
        }
    }
}
