/*
 * Wraps a CTGroupImpl as a Consumer that removes the child at the given Integer position from one
 * list, chosen by the selector. The numbering differs from GroupSizeSupplier: selector 2 removes a
 * bordertop here, but counts shapetypes there.
 */
package vml.adapters;

import com.microsoft.schemas.vml.impl.CTGroupImpl;

import java.util.function.Consumer;

public final class GroupRemoveConsumer implements Consumer {
    public final int index;
    public final CTGroupImpl impl;

    public GroupRemoveConsumer(CTGroupImpl impl, int index) {
        this.index = index;
        this.impl = impl;
    }

    @Override
    public final void accept(Object value) {
        int i = (Integer) value;
        switch (index) {
            case 0: impl.removeSkew(i); break;
            case 1: impl.removePolyline(i); break;
            case 2: impl.removeBordertop(i); break;
            case 3: impl.removeShapetype(i); break;
            default: impl.removeShape(i); break;
        }
    }
}
