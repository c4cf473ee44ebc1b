package visio.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.SheetTypeImpl;

import java.util.function.Supplier;

/**
 * Supplier that calls one of the SheetTypeImpl sizeOf*Array methods.
 */
public final class SheetSizeSupplier implements Supplier<Integer> {

    /** Sheet to query for array sizes. */
    public final SheetTypeImpl objPointer;

    /** Operation variant: 0=Cell, 1=Section, else=Trigger. */
    public final int op;

    /** Creates a sheet size supplier. */
    public SheetSizeSupplier(final SheetTypeImpl sheet, final int variant) { op = variant; objPointer = sheet; }

    /**
     * Returns the sheet's child count.
     *
     * @return size of the selected array
     */
    public final Integer get() {
        // Same op numbering as SheetRemover, so a count taken here bounds the indices that remover
        // accepts: 0 to size minus one for the same variant.
        switch (op) {
            case 0:
                return objPointer.sizeOfCellArray();
            case 1:
                return objPointer.sizeOfSectionArray();
            default:
                return objPointer.sizeOfTriggerArray();
        }
    }
}
