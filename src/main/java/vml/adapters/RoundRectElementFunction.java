/*
 * Adapts a CTRoundRectImpl to a Function over Integer positions. The construction-time selector
 * picks which child list is read at that position or receives a new element inserted there.
 */
package vml.adapters;

import com.microsoft.schemas.vml.impl.CTRoundRectImpl;

import java.util.function.Function;

// --- CTRoundRectImpl ---
public final class RoundRectElementFunction implements Function {
    public final int index;
    public final CTRoundRectImpl impl;

    public RoundRectElementFunction(CTRoundRectImpl impl, int index) {
        this.index = index;
        this.impl = impl;
    }

    @Override
    public final Object apply(Object index) {
        int i = (Integer) index;
        switch (this.index) {
            // Imagedata, and borderright at selector 7, can only be inserted through this
            // function; no selector reads them.
            case 0: return impl.insertNewImagedata(i);
            case 1: return impl.getSignaturelineArray(i);
            case 2: return impl.insertNewSignatureline(i);
            case 3: return impl.getTextpathArray(i);
            case 4: return impl.insertNewTextpath(i);
            case 5: return impl.getLockArray(i);
            case 6: return impl.insertNewLock(i);
            case 7: return impl.insertNewBorderright(i);
            case 8: return impl.getExtrusionArray(i);
            case 9: return impl.insertNewExtrusion(i);
            case 10: return impl.getStrokeArray(i);
            case 11: return impl.insertNewStroke(i);
            case 12: return impl.getAnchorlockArray(i);
            case 13: return impl.insertNewAnchorlock(i);
            case 14: return impl.getBordertopArray(i);
            // Selector 15 and any value outside 0 to 14 insert a new bordertop element.
            default: return impl.insertNewBordertop(i);
        }
    }
}
