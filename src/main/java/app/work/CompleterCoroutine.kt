/*
 * Runs a suspending block on a receiver and hands the outcome to a completer: a result goes to a,
 * a CancellationException sets d and may clear its references, and any other throwable goes to b.
 */
package app.work

import e9.y_2
import java.util.concurrent.CancellationException
import x.i_2

internal class CompleterCoroutine(private val block: suspend y_2.() -> Any?, private val completer: i_2<Any?>) {
    suspend fun run(receiver: y_2) {
        try {
            val result = receiver.block();
            completer.a(result);
        } catch (cancellation: CancellationException) {
            // Marks the completer as cancelled and drops its references once its future is cancelled
            completer.d = true;
            val future = completer.b;
            if (future != null) {
                // References are cleared only when cancel(true) returns true; otherwise they stay
                // set.
                if (future.b.cancel(true)) {
                    completer.a = null;
                    completer.b = null;
                    completer.c = null;
                }
            }
        } catch (throwable: Throwable) {
            completer.b(throwable);
        }
    }
}
