/*
 * Coordinates which app holds a SIRT connection. It listens inside this process for connection
 * establish, cancel and disconnect actions, and for the disconnect-the-other-app action. It gives
 * subclasses shared helpers to check, open and close connections. Subclasses supply the cross-app
 * query (queryConnection) and the handling of a disconnect request, and pass actions they don't
 * handle back to this onReceive. When the application context is an AppComponent, connect and
 * disconnect map a SIRT name to SIRT number 1 or 2; otherwise they work on the single SIRT.
 * notifyConnectedToAnotherApp is the shared exit when another app already holds the SIRT.
 */
package sirt.handling

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.extract.SirtManager
import app.logs.AppLogger
import app.meter.AppSettings
import app.meter.InterfaceType
import app.meter.SirtHelper
import app.shell.AppComponent
import com.norvovia.common.model.appState.AppStateStorage
import com.norvovia.read.BaseReadApplication

abstract class BaseSirtReceiver(val hostContext: BaseReadApplication) : BroadcastReceiver() {
    /**
     * A local cancel broadcast sets this to true and a local establish broadcast sets it back to
     * false; in the AppComponent case connect() sends establish itself, so every connect attempt
     * clears it.
     */
    var connectionCancelled: Boolean = false

    init {
        // Listen locally for connection establish/cancel and disconnect broadcasts
        val iFilter = IntentFilter()
        iFilter.addAction("norvovia:SirtHelper:connection.establish")
        iFilter.addAction("norvovia:SirtHelper:connection.cancel")
        iFilter.addAction("SirtApi.sirt_disconnected")
        iFilter.addAction("SirtHandlingBroadcastReceiver.DISCONNECT_THE_OTHER_APP")
        // Because the receiver registers in its constructor, each instance gets these four actions
        // only from broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(this, iFilter)
    }

    /**
     * If app is connected to the given SIRT, return true; else return false.
     *
     * @param sirtName
     * @return true if app is connected to the given SIRT
     */
    fun isConnected(sirtName: String): Boolean {
        // Starting at false means a name that matches neither configured SIRT yields false. The
        // two results are OR-ed: a name equal to getSirt2Name() gives true when SIRT 2 is
        // connected, even if SIRT 1 is not, but SIRT 2 is checked only in an AppComponent context.
        var sirtConnected = false

        if (sirtName == AppSettings.getSirtName()) {
            sirtConnected = (SirtHelper.getSingleSirt(hostContext) as SirtManager)
                .connection
                .isConnected()
        }

        if (hostContext.getApplicationContext() is AppComponent) {
            sirtConnected =
                (sirtConnected || (sirtName == AppSettings.getSirt2Name() &&
                        (SirtHelper.getSirtByNumber(hostContext, 2) as SirtManager).connection.isConnected()))
        }

        return sirtConnected
    }

    /**
     * Send a query to other app and wait to receive his broadcast.
     */
    abstract fun queryConnection(sirtName: String): Boolean

    fun connect(sirtName: String) {
        if (hostContext.getApplicationContext() is AppComponent) {
            // Any name other than the first SIRT's name maps to number 2, so an unknown name still
            // targets SIRT 2.
            val sirtNumber = if (sirtName == AppSettings.getSirtName()) 1 else 2
            val connectIntent = Intent("norvovia:SirtHelper:connection.establish")
            connectIntent.putExtra("norvovia:SirtHelper:sirt.number", sirtNumber)
            LocalBroadcastManager.getInstance(hostContext).sendBroadcast(connectIntent)
        } else {
            SirtHelper.broadcastConnectionEstablish(hostContext)
        }
    }

    fun disconnect(sirtName: String) {
        // Uses the same name-to-number rule as connect: any name that doesn't equal the first
        // SIRT's name closes SIRT 2.
        if (hostContext.getApplicationContext() is AppComponent) {
            (SirtHelper.getSirtByNumber(
                hostContext,
                if (sirtName == AppSettings.getSirtName()) 1 else 2
            ) as SirtManager).close()
        } else {
            (SirtHelper.getSingleSirt(hostContext) as SirtManager).close()
        }
    }

    abstract fun onDisconnectRequest(intent: Intent)

    fun notifyConnectedToAnotherApp(appName: String?, sirtName: String, senderPackage: String?) {
        // Resets the connecting-to-device state to NONE before the local announcement of which app
        // holds the SIRT.
        AppStateStorage.getConnectingToDevice().postValue(InterfaceType.NONE)

        val intent = Intent("SirtHandlingBroadcastReceiver.CONNECTED_TO_ANOTHER_APP")
        intent.putExtra("SirtHandlingBroadcastReceiver.EXTRA_APP_NAME", appName)
        intent.putExtra("SirtHandlingBroadcastReceiver.SIRT_NAME", sirtName)
        // The sender package is added only when it is known; the legacy protocol passes null here.
        if (senderPackage != null)
            intent.putExtra("SirtHandlingBroadcastReceiver.SENDER_PACKAGE", senderPackage)
        LocalBroadcastManager.getInstance(hostContext).sendBroadcast(intent)
    }

    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.ErrorReporter.log("SirtHandlingBroadcastReceiver", "Received: $intent")

        if (intent.action != null) {
            when (intent.action) {
                "norvovia:SirtHelper:connection.cancel" -> {
                    connectionCancelled = true
                }
                "norvovia:SirtHelper:connection.establish" -> {
                    connectionCancelled = false
                }
                "SirtHandlingBroadcastReceiver.DISCONNECT_THE_OTHER_APP" -> {
                    onDisconnectRequest(intent)
                }
                "SirtApi.sirt_disconnected" -> {
                    // A disconnect notice is only logged and changes no state; actions not listed
                    // in this when have no effect.
                    AppLogger.ErrorReporter.log(
                        "SirtHandlingBroadcastReceiver", "SIRT disconnected"
                    )
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
        // A signature permission (see the manifest): only apps signed with this app's key send or
        // answer the SIRT and USB handover broadcasts.
        const val PERMISSION = "com.norvovia.permission.SIRT_HANDLING"
    }
}
