/*
 * Base for tasks carrying a name and cancelable flag; toString returns the name.
 */
package app.net

abstract class Task(val name: String, val cancelable: Boolean) {
    var queue: LogSource? = null
    var nextExecuteNanos = -1L

    abstract fun runOnce(): Long

    final override fun toString() = name
}
