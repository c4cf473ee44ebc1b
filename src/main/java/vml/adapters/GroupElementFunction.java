/*
 * Wraps a CTGroupImpl as a Function whose behaviour is fixed at construction by a selector. apply
 * unboxes its argument to a position and then either reads the child element at that position or
 * inserts a new one there, for one of several element kinds.
 */
package vml.adapters;

import com.microsoft.schemas.vml.impl.CTGroupImpl;

import java.util.function.Function;

// --- CTGroupImpl ---
public final class GroupElementFunction implements Function {
    public final int index;
    public final CTGroupImpl impl;

    public GroupElementFunction(CTGroupImpl impl, int index) {
        this.index = index;
        this.impl = impl;
    }

    @Override
    public final Object apply(Object index) {
        int i = (Integer) index;
        // this.index is the selector, while the parameter named index supplies the position.
        switch (this.index) {
            case 0: return impl.insertNewImagedata(i);
            case 1: return impl.insertNewBordertop(i);
            case 2: return impl.getSkewArray(i);
            case 3: return impl.insertNewSkew(i);
            case 4: return impl.getPolylineArray(i);
            case 5: return impl.insertNewPolyline(i);
            case 6: return impl.getShapetypeArray(i);
            case 7: return impl.insertNewShapetype(i);
            case 8: return impl.getShapeArray(i);
            default: return impl.insertNewShape(i);
        }
    }
}
