package app.extract;

import app.model.Holder;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * The kinds of FieldExtractor that the SIRT session uses: 4 the holder's id (a map key), 5 the
 * holder itself (a map value), 6 a new empty buffer list (for computeIfAbsent). The cast fails with
 * ClassCastException for a wrong type.
 */
public final class HolderFields implements Function {

    public final int kind;

    public HolderFields(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object arg) {
        switch (kind) {
            case 4:
                return ((Holder) arg).id;
            case 5:
                return (Holder) arg;
            default:
                // Ignores arg; 15 is only the starting capacity, and the list starts empty.
                return new ArrayList<Object>(15);
        }
    }
}
