/*
 * Computes a value from the wrapped ValueSupplier on the first get and returns the cached value
 * afterwards, using double-checked locking on this object. After the first computation the
 * delegate reference is cleared, and toString then shows the cached value instead of the delegate.
 */
package app.supplier;

import com.google.android.gms.internal.measurement.ValueSupplier;

import java.util.Objects;

public final class LazySupplier implements Supplier {
    /**
     * There is no constructor, so this field must be set before the first get, or requireNonNull
     * throws; it is nulled once the value is cached.
     */
    public volatile ValueSupplier supplier;
    public volatile boolean initialized;
    public Object value;

    @Override
    public Object get() {
        if (!this.initialized) {
            synchronized (this) {
                // The second check inside the lock stops two threads that both saw initialized as
                // false from calling the delegate twice.
                if (!this.initialized) {
                    Supplier current = this.supplier;
                    Objects.requireNonNull(current);
                    Object obj = current.get();
                    this.value = obj;
                    // initialized is volatile and written after value, so a thread that reads true
                    // without taking the lock also sees the stored value.
                    this.initialized = true;
                    // drop the delegate once its value is cached
                    this.supplier = null;
                    return obj;
                }
            }
        }
        return this.value;
    }

    public String toString() {
        Object obj;
        ValueSupplier current = this.supplier;
        // When supplier is null, toString prints the cached value instead of the delegate.
        if (current == null) {
            StringBuilder sb = new StringBuilder("<supplier that returned ");
            sb.append(this.value);
            sb.append(">");
            obj = sb.toString();
        } else {
            obj = current;
        }
        StringBuilder sb2 = new StringBuilder("Suppliers.memoize(");
        sb2.append(obj);
        sb2.append(")");
        return sb2.toString();
    }
}
