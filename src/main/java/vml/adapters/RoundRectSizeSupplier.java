/*
 * Adapts a CTRoundRectImpl to a Supplier that reports, as a boxed Integer, how many elements one
 * child list currently holds, with the list chosen by the constructor's selector. Its numbering is
 * independent of RoundRectElementFunction: selector 5 counts textdata here but reads a lock there.
 */
package vml.adapters;

import com.microsoft.schemas.vml.impl.CTRoundRectImpl;

import java.util.function.Supplier;

// --- CTRoundRectImpl ---
public final class RoundRectSizeSupplier implements Supplier {
    public final int index;
    public final CTRoundRectImpl impl;

    public RoundRectSizeSupplier(CTRoundRectImpl impl, int index) {
        this.index = index;
        this.impl = impl;
    }

    @Override
    public final Object get() {
        // The size is queried on every call rather than cached, so each get reflects the list as
        // it stands at that moment.
        switch (index) {
            case 0: return impl.sizeOfShadowArray();
            case 1: return impl.sizeOfFillArray();
            case 2: return impl.sizeOfClippathArray();
            case 3: return impl.sizeOfPathArray();
            case 4: return impl.sizeOfBorderleftArray();
            case 5: return impl.sizeOfTextdataArray();
            case 6: return impl.sizeOfHandlesArray();
            case 7: return impl.sizeOfBorderbottomArray();
            case 8: return impl.sizeOfSkewArray();
            case 9: return impl.sizeOfCalloutArray();
            case 10: return impl.sizeOfClientDataArray();
            case 11: return impl.sizeOfFormulasArray();
            case 12: return impl.sizeOfTextboxArray();
            case 13: return impl.sizeOfWrapArray();
            case 14: return impl.sizeOfImagedataArray();
            case 15: return impl.sizeOfSignaturelineArray();
            case 16: return impl.sizeOfTextpathArray();
            case 17: return impl.sizeOfLockArray();
            case 18: return impl.sizeOfExtrusionArray();
            case 19: return impl.sizeOfStrokeArray();
            case 20: return impl.sizeOfAnchorlockArray();
            case 21: return impl.sizeOfBordertopArray();
            // Selector 22 and every value outside 0 to 21, negatives included, count borderright
            // elements.
            default: return impl.sizeOfBorderrightArray();
        }
    }
}
