/*
 * Wraps a CTGroupImpl as a Supplier that returns, boxed as an Integer, the current count of one
 * child list picked by the constructor's selector. Any value other than 0 to 3 falls through to
 * the bordertop count.
 */
package vml.adapters;

import com.microsoft.schemas.vml.impl.CTGroupImpl;

import java.util.function.Supplier;

public final class GroupSizeSupplier implements Supplier {
    public final int index;
    public final CTGroupImpl impl;

    public GroupSizeSupplier(CTGroupImpl impl, int index) {
        this.index = index;
        this.impl = impl;
    }

    @Override
    public final Object get() {
        switch (index) {
            case 0: return impl.sizeOfSkewArray();
            case 1: return impl.sizeOfPolylineArray();
            case 2: return impl.sizeOfShapetypeArray();
            case 3: return impl.sizeOfShapeArray();
            default: return impl.sizeOfBordertopArray();
        }
    }
}
