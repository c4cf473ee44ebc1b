/*
 * Computes a value on its first read and caches it for all later reads. It locks on the instance
 * itself, so concurrent first reads run the initializer only once.
 */
package app.kotlin

import java.io.Serializable

/** Lazy initialization delegate with a monitor attached. Prevents race conditions on resource initialization */
class SynchronizedLazyImpl<out T>(initializer: () -> T) : Lazy<T>, Serializable {

    @Volatile
    private var cachedValue: Any? = FileUriMapper.UNINITIALIZED_VALUE;

    private var initializer: (() -> T)? = initializer;

    private val lock: Any = this;

    // lazy

    override val value: T
        get() {
            // The volatile read lets every read after initialization return without taking the
            // lock.
            val v1 = cachedValue
            if (v1 !== FileUriMapper.UNINITIALIZED_VALUE) {
                return v1 as T
            }

            return synchronized(lock) {
                // The value is read again under the lock because another thread may have stored it
                // meanwhile.
                var v2 = cachedValue
                if (v2 === FileUriMapper.UNINITIALIZED_VALUE) {
                    val a2 = initializer!!
                    // If the initializer throws, the marker and initializer stay in place, so the
                    // next read tries again.
                    v2 = a2()
                    cachedValue = v2;
                    initializer = null;
                }
                v2 as T
            }
        }

    // presentation

    override fun toString(): String =
        if (cachedValue !== FileUriMapper.UNINITIALIZED_VALUE) {
            value.toString()
        } else {
            "Lazy value not initialized yet."
        }
}
