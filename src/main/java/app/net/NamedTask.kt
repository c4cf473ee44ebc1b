/*
 * Runs one step of a task whose behaviour is chosen by kind, with payload cast to whatever that
 * step needs. Kind 0 invokes an Action. Kind 1, which the secondary constructor fixes, scans the
 * entries of pool.e and may close the one idle longest. Any other kind calls into a w9.l_2 and
 * passes an IOException back to it through conn.a.
 */
package app.net

import app.functions.Action
import app.util.ByteConstants
import t9.l_2
import t9.m_2
import java.io.IOException

class NamedTask(val kind: Int, name: String, val payload: Any) :
Task(name, true) {
    constructor(pool: m_2, name: String) : this(1, name, pool)

    override fun runOnce(): Long {
        when (kind) {
            0 -> {
                (payload as Action).invoke()
                return -1L
            }
            1 -> {
                // Closes the longest idle connection when due and returns the delay until the next run.
                val pool = payload as m_2
                val now = System.nanoTime()
                var longestIdleDurationNs = Long.MIN_VALUE
                var inUseConnectionCount = 0
                var idleConnectionCount = 0
                var longestIdleConnection: l_2? = null
                for (conn in pool.e) {
                    synchronized(conn) {
                        // Entries for which pool.b(conn, now) is positive count as in use; the
                        // rest add to the idle count and compete by their idle time, now - conn.q.
                        if (pool.b(conn, now) > 0) {
                            inUseConnectionCount++
                        } else {
                            idleConnectionCount++
                            val idleDurationNs = now - conn.q
                            if (idleDurationNs > longestIdleDurationNs) {
                                longestIdleDurationNs = idleDurationNs
                                longestIdleConnection = conn
                            }
                        }
                    }
                }
                val keepAliveDurationNs = pool.b
                // Eviction happens once the longest idle time reaches pool.b, or when more than
                // five entries are idle even if none has been idle that long.
                if (longestIdleDurationNs >= keepAliveDurationNs || idleConnectionCount > 5) {
                    val connection = longestIdleConnection!!
                    synchronized(connection) {
                        if (connection.p.isNotEmpty()) return 0

                        // longestIdleDurationNs was now - conn.q at scan time, so this sum equals
                        // now only if conn.q is unchanged; if the entry was touched in between,
                        // nothing is closed.
                        if (connection.q + longestIdleDurationNs != now) {
                            return 0
                        }
                        connection.j_2 = true
                        pool.e.remove(connection)
                    }
                    // Closing happens after the lock on the connection is released, once the entry
                    // is already out of pool.e.
                    ByteConstants.closeQuietly(connection.d!!)

                    if (pool.e.isEmpty()) {
                        (pool.c as LogSource).cleanup()
                    }

                    return 0
                } else if (idleConnectionCount > 0) {
                    // Example: pool.b of 300 s and a longest idle time of 120 s give a result of
                    // 180 s, in nanoseconds.
                    return keepAliveDurationNs - longestIdleDurationNs
                } else {
                    // With no idle entries, any in-use entry gives a full pool.b delay; an empty
                    // pool.e falls through to -1.
                    if (inUseConnectionCount > 0) {
                        return keepAliveDurationNs
                    }
                }
                return -1
            }
            else -> {
                val conn = payload as w9.l_2
                try {
                    conn.z.l(2, 0, false)
                } catch (e: IOException) {
                    conn.a(2, 2, e)
                }
                return -1L
            }
        }
    }
}
