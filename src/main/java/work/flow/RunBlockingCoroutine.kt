/*
 * Runs a suspending block to completion from blocking code, on the scope's interceptor, and
 * returns the block's result. Interrupts during the wait are retried and then restored on the
 * thread.
 */
package work.flow

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class RunBlockingCoroutine(
    private val scope: CoroutineScope,
    private val block: suspend CoroutineScope.() -> Any?
) {
    fun run(): Any? {
        // The scope must carry a ContinuationInterceptor, or the !! throws.
        val interceptor = scope.coroutineContext[ContinuationInterceptor]!!
        val channel = CompletableDeferred<Any?>()
        // UNDISPATCHED starts the block on this thread, so a block that never suspends fills the
        // deferred before the loop.
        GlobalScope.launch(
            interceptor,
            CoroutineStart.UNDISPATCHED
        ) { ProducerCoroutine(channel, block).execute(this) }
        var interrupted = false
        while (!channel.isCompleted) {
            try {
                val result = runBlocking(interceptor) {
                    ReceiveCoroutine(channel).execute(this)
                }
                if (interrupted) Thread.currentThread().interrupt()
                return result
            } catch (e: InterruptedException) {
                // Interrupted while waiting; keep waiting until the result is available.
                interrupted = true
            }
        }
        if (interrupted) Thread.currentThread().interrupt()
        return channel.getCompleted()
    }
}
