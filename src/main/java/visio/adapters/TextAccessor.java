package visio.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.TextTypeImpl;

import java.util.function.Function;

/**
 * Function that calls one of the TextTypeImpl get/insertNew methods.
 */
public final class TextAccessor implements Function<Integer, Object> {

    /** Text element to operate on. */
    public final TextTypeImpl objPointer;

    /** Operation variant selector. */
    public final int op;

    /** Creates a text accessor. */
    public TextAccessor(final TextTypeImpl text, final int variant) { op = variant; objPointer = text; }

    /**
     * Calls the appropriate getter or insertNew method.
     *
     * @param index element index
     * @return the element at or inserted at the index
     */
    public final Object apply(final Integer index) {
        // 0→getPpArray, 1→getFldArray, 2→insertNewFld,
        // 3→getCpArray, 4→insertNewCp, 5→insertNewPp,
        // 6→getTpArray, else→insertNewTp
        switch (op) {
            // Read and insert variants alternate without a pattern, and the numbering differs from
            // TextRemover, where 0 removes Fld rather than reading Pp. Any op above 6 inserts a Tp
            // element, so an unexpected variant changes the text instead of failing.
            case 0:
                return objPointer.getPpArray(index.intValue());
            case 1:
                return objPointer.getFldArray(index.intValue());
            case 2:
                return objPointer.insertNewFld(index.intValue());
            case 3:
                return objPointer.getCpArray(index.intValue());
            case 4:
                return objPointer.insertNewCp(index.intValue());
            case 5:
                return objPointer.insertNewPp(index.intValue());
            case 6:
                return objPointer.getTpArray(index.intValue());
            default:
                return objPointer.insertNewTp(index.intValue());
        }
    }
}
