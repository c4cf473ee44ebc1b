/*
 * Supplier that returns the one object given at construction. Two such suppliers are equal when
 * their instances are equal or both null; hashCode and toString are derived from the instance.
 */
package app.supplier;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier implements Supplier, Serializable {
    public final Object instance;

    public InstanceSupplier(Object instance) {
        this.instance = instance;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InstanceSupplier) {
            InstanceSupplier other = (InstanceSupplier) obj;
            Object o1 = this.instance;
            Object o2 = other.instance;
            // The reference check covers the case where both instances are null, because o1.equals
            // is only called when o1 is non-null.
            if (o1 == o2 || (o1 != null && o1.equals(o2))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object get() {
        return this.instance;
    }

    @Override
    public int hashCode() {
        // Hashing a one-element array gives 31 plus the instance's hash; a null instance gives 31.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Suppliers.ofInstance(");
        sb.append(this.instance);
        sb.append(")");
        return sb.toString();
    }
}
