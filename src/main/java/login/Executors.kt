package login

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Executors of the login screens.
 */
object Executors {
    /** Runs each task on the main (UI) thread, after what that thread is doing now. */
    @JvmField
    val UI_EXECUTOR: Executor = Executor { command -> Handler(Looper.getMainLooper()).post(command) }
}
