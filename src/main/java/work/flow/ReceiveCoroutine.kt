/*
 * Suspends until the deferred completes, then returns its value or rethrows its failure.
 */
package work.flow

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class ReceiveCoroutine(private val channel: CompletableDeferred<Any?>) {
    suspend fun execute(scope: CoroutineScope): Any? = channel.await()
}
