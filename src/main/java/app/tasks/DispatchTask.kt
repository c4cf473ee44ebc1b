/*
 * Runs one of three deliveries, chosen by type, on whichever thread executes it. Type 0 hands the
 * serializable argument to a ChannelHost listener, type 1 delivers an activity result to the e.k
 * registry keyed by requestCode, and any other type reports a failed IntentSender launch to that
 * registry with result code 0, Activity.RESULT_CANCELED.
 */
package app.tasks

import android.content.Intent
import android.content.IntentSender
import java.io.Serializable

class DispatchTask(
    @JvmField val requestCode: Int,
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val host = target as ChannelHost
                host.listener.deliver(requestCode, argument as Serializable)
            }
            1 -> {
                val value: Serializable = (argument as h.a_2).a
                val registry = target as e.k
                // An unregistered requestCode maps to no key, and the result is dropped.
                val key = registry.a[requestCode] as String?
                if (key != null) {
                    val callbackAndContract = registry.e[key] as g.f_2?
                    // Without a registered callback the result is kept as pending until one is registered.
                    if (callbackAndContract?.a == null) {
                        registry.g_3.remove(key)
                        registry.f[key] = value
                    } else {
                        val callback = callbackAndContract.a
                        // The callback fires only while the key is still in d; removing it means a
                        // second delivery for the same key is ignored.
                        if (registry.d.remove(key)) {
                            callback.a(value)
                        }
                    }
                }
            }
            else -> {
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        argument as IntentSender.SendIntentException,
                    )
                (target as e.k).a(requestCode, 0, intent)
            }
        }
    }
}
