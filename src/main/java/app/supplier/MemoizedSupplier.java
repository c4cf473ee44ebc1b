/*
 * Memoizing supplier: the first get calls the delegate under a lock and caches the result, and
 * later calls return the cache without locking. Unlike LazySupplier, it keeps the delegate.
 * Because value and initialized are transient, a deserialized copy starts uninitialized and calls
 * the delegate again.
 */
package app.supplier;

import com.google.android.gms.internal.measurement.ValueSupplier;

import java.io.Serializable;

public final class MemoizedSupplier implements Supplier, Serializable {
    public final ValueSupplier delegate;
    /**
     * Volatile and written after value, so an unlocked read of true also sees the cached value.
     */
    public volatile transient boolean initialized;
    public transient Object value;

    public MemoizedSupplier(ValueSupplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (!this.initialized) {
            synchronized (this) {
                // Rechecked under the lock, so only one of several racing threads calls the
                // delegate.
                if (!this.initialized) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    this.initialized = true;
                    return obj;
                }
            }
        }
        return this.value;
    }

    public String toString() {
        Object obj;
        if (this.initialized) {
            StringBuilder sb = new StringBuilder("<supplier that returned ");
            sb.append(this.value);
            sb.append(">");
            obj = sb.toString();
        } else {
            obj = this.delegate;
        }
        StringBuilder sb2 = new StringBuilder("Suppliers.memoize(");
        sb2.append(obj);
        sb2.append(")");
        return sb2.toString();
    }
}
