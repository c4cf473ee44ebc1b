/*
 * Adapts a CTLineImpl to a Function over Integer positions, with a selector fixed at construction
 * that picks one of thirty get-at-position or insert-at-position calls on its child lists. A null
 * argument fails on unboxing, and a non-Integer argument fails with ClassCastException, before any
 * call is made.
 */
package vml.adapters;

import com.microsoft.schemas.vml.impl.CTLineImpl;

import java.util.function.Function;

// --- CTLineImpl ---
public final class LineElementFunction implements Function {
    public final int index;
    public final CTLineImpl impl;

    public LineElementFunction(CTLineImpl impl, int index) {
        this.index = index;
        this.impl = impl;
    }

    @Override
    public final Object apply(Object index) {
        int i = (Integer) index;
        // Get and insert for the same element kind are not always neighbours: shadow is read at 0
        // but inserted at 15, and wrap is read at 5 but inserted at 8.
        switch (this.index) {
            case 0: return impl.getShadowArray(i);
            case 1: return impl.getTextdataArray(i);
            case 2: return impl.insertNewTextdata(i);
            case 3: return impl.getSignaturelineArray(i);
            case 4: return impl.insertNewSignatureline(i);
            case 5: return impl.getWrapArray(i);
            case 6: return impl.getCalloutArray(i);
            case 7: return impl.insertNewCallout(i);
            case 8: return impl.insertNewWrap(i);
            case 9: return impl.getHandlesArray(i);
            case 10: return impl.insertNewHandles(i);
            case 11: return impl.getSkewArray(i);
            case 12: return impl.insertNewSkew(i);
            case 13: return impl.getFormulasArray(i);
            case 14: return impl.insertNewFormulas(i);
            case 15: return impl.insertNewShadow(i);
            case 16: return impl.getBordertopArray(i);
            case 17: return impl.insertNewBordertop(i);
            case 18: return impl.getStrokeArray(i);
            case 19: return impl.insertNewStroke(i);
            case 20: return impl.getClippathArray(i);
            case 21: return impl.insertNewClippath(i);
            case 22: return impl.getImagedataArray(i);
            case 23: return impl.insertNewImagedata(i);
            case 24: return impl.getExtrusionArray(i);
            case 25: return impl.insertNewExtrusion(i);
            case 26: return impl.getBorderleftArray(i);
            case 27: return impl.insertNewBorderleft(i);
            case 28: return impl.getBorderrightArray(i);
            // Selector 29 and every value outside 0 to 28, negatives included, read a clientData
            // element. No selector inserts one.
            default: return impl.getClientDataArray(i);
        }
    }
}
