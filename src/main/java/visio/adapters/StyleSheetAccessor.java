package visio.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl;

import java.util.function.Function;

/**
 * Function that reads or inserts style sheets of a StyleSheetsTypeImpl by index.
 */
public final class StyleSheetAccessor implements Function<Integer, Object> {

    /** Style sheets collection. */
    public final StyleSheetsTypeImpl objPointer;

    /** Operation variant: 0=get, else=insertNew. */
    public final int op;

    /** Creates a style sheet accessor. */
    public StyleSheetAccessor(final StyleSheetsTypeImpl styleSheets, final int variant) { op = variant; objPointer = styleSheets; }

    /**
     * Calls getStyleSheetArray or insertNewStyleSheet.
     *
     * @param index element index
     * @return the style sheet at or inserted at the index
     */
    public final Object apply(final Integer index) {
        // Only op 0 reads; every other value inserts a new style sheet at the index, so an
        // unexpected variant changes the document instead of failing. A null index throws on
        // unboxing.
        switch (op) {
            case 0:
                return objPointer.getStyleSheetArray(index.intValue());
            default:
                return objPointer.insertNewStyleSheet(index.intValue());
        }
    }
}
