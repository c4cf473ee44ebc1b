/*
 * Adapts a CTHandlesImpl to a Function over Integer positions. Selector 0 returns the existing h
 * element at that position, and every other selector value inserts a new h element there.
 */
package vml.adapters;

import com.microsoft.schemas.vml.impl.CTHandlesImpl;

import java.util.function.Function;

// --- CTHandlesImpl ---
public final class HandlesElementFunction implements Function {
    public final int index;
    public final CTHandlesImpl impl;

    public HandlesElementFunction(CTHandlesImpl impl, int index) {
        this.index = index;
        this.impl = impl;
    }

    @Override
    public final Object apply(Object index) {
        int i = (Integer) index;
        switch (this.index) {
            case 0: return impl.getHArray(i);
            default: return impl.insertNewH(i);
        }
    }
}
