/*
 * Runs each submitted task at once on the calling thread, as a single shared instance.
 */
package app.work

import java.util.concurrent.Executor

internal enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run();

    override fun toString(): String = "DirectExecutor";
}
