/*
 * Takes due entries off a shared linked queue of expiring nodes and builds component descriptors
 * whose factories produce token providers.
 */
package app.meter2

import android.content.Context
import app.bridge.BridgeAdapter
import app.meters.ProxyCallback
import app.timeout.ExpiringNode
import app.token.TokenProvider
import app.callback.ResultCallback
import app.component.ComponentDependency
import app.component.ComponentInfo
import java.util.concurrent.TimeUnit

object ServiceRegistrations {

    @Throws(InterruptedException::class)
    fun takeExpiredNode(): ExpiringNode? {
        var item: ExpiringNode?
        val oldHead = ExpiringNode.head!!
        val first: ExpiringNode? = oldHead.next
        if (first == null) {
            val startNanos = System.nanoTime()
            ExpiringNode.condition.await(ExpiringNode.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            // A wake-up before the idle timeout, or a node arriving meanwhile, gives null instead
            // of the head.
            if (ExpiringNode.head!!.next == null &&
                System.nanoTime() - startNanos >= ExpiringNode.IDLE_TIMEOUT_NANOS
            ) {
                return ExpiringNode.head
            }
            return null
        }

        val now = System.nanoTime()
        val delay = first.deadlineNanos - now
        if (delay > 0L) {
            ExpiringNode.condition.await(delay, TimeUnit.NANOSECONDS)
            return null
        }

        item = first
        // The due node is unlinked by pointing the head past it, and its own next link is cleared.
        ExpiringNode.head!!.next = first.next
        item.next = null

        return item
    }

    fun createTokenComponent(name: String, type: String): ComponentInfo {
        val modalContext = TokenProvider(name, type)
        val builder = ComponentInfo.builder(TokenProvider::class.java)
        builder.scope = 1
        builder.factory = ProxyCallback(modalContext, 19)
        return builder.build()
    }

    fun createContextComponent(name: String, type: ResultCallback): ComponentInfo {
        val builder = ComponentInfo.builder(TokenProvider::class.java)
        builder.scope = 1
        builder.dependsOn(ComponentDependency.of(Context::class.java))
        val provider = BridgeAdapter(name, 7, type)
        builder.factory = provider
        return builder.build()
    }
}
