/*
 * Runs the block in the given scope and completes the deferred with its result, or completes it
 * exceptionally with whatever the block throws.
 */
package work.flow

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.completeWith

internal class ProducerCoroutine(
    private val channel: CompletableDeferred<Any?>,
    private val block: suspend CoroutineScope.() -> Any?
) {

    suspend fun execute(scope: CoroutineScope) {
        channel.completeWith(runCatching { block(scope) })
    }
}
