package visio.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.SheetTypeImpl;

import java.util.function.Function;

/**
 * Function that calls one of the SheetTypeImpl get/insertNew methods.
 */
public final class SheetAccessor implements Function<Integer, Object> {

    /** Sheet to operate on. */
    public final SheetTypeImpl objPointer;

    /** Operation variant selector. */
    public final int op;

    /** Creates a sheet accessor. */
    public SheetAccessor(final SheetTypeImpl sheet, final int variant) { op = variant; objPointer = sheet; }

    /**
     * Calls the appropriate getter or insertNew method.
     *
     * @param index child index
     * @return the child at or inserted at the index
     */
    public final Object apply(final Integer index) {
        // 0→getSectionArray, 1→getCellArray, 2→insertNewCell,
        // 3→insertNewSection, 4→getTriggerArray, else→insertNewTrigger
        switch (op) {
            // Get and insert variants interleave, and these op values do not line up with
            // SheetSetter, SheetRemover or SheetSizeSupplier, where 0 is Cell and 1 is Section.
            // Any op above 4 inserts a trigger rather than failing.
            case 0:
                return objPointer.getSectionArray(index.intValue());
            case 1:
                return objPointer.getCellArray(index.intValue());
            case 2:
                return objPointer.insertNewCell(index.intValue());
            case 3:
                return objPointer.insertNewSection(index.intValue());
            case 4:
                return objPointer.getTriggerArray(index.intValue());
            default:
                return objPointer.insertNewTrigger(index.intValue());
        }
    }
}
