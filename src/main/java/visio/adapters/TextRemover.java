package visio.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.TextTypeImpl;

import java.util.function.Consumer;

/**
 * Consumer that calls one of the TextTypeImpl remove*(int) methods.
 */
public final class TextRemover implements Consumer<Integer> {

    /** Text element to operate on. */
    public final TextTypeImpl objPointer;

    /** Operation variant: 0=Fld, 1=Cp, 2=Pp, else=Tp. */
    public final int op;

    /** Creates a text remover. */
    public TextRemover(final TextTypeImpl text, final int variant) { op = variant; objPointer = text; }

    /**
     * Removes the element at the specified index.
     *
     * @param index element index
     */
    public final void accept(final Integer index) {
        // Numbering here is 0 Fld, 1 Cp, 2 Pp; TextAccessor uses other values for the same element
        // kinds. Any op above 2 removes a Tp element. A null index throws on unboxing.
        switch (op) {
            case 0:
                objPointer.removeFld(index.intValue());
                return;
            case 1:
                objPointer.removeCp(index.intValue());
                return;
            case 2:
                objPointer.removePp(index.intValue());
                return;
            default:
                objPointer.removeTp(index.intValue());
                return;
        }
    }
}
