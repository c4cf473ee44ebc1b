package visio.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.SectionTypeImpl;

import java.util.function.Supplier;

/**
 * Supplier that calls one of the SectionTypeImpl sizeOf*Array methods.
 */
public final class SectionSizeSupplier implements Supplier<Integer> {

    /** Section to query for array sizes. */
    public final SectionTypeImpl objPointer;

    /** Operation variant: 0=Row, 1=Trigger, else=Cell. */
    public final int op;

    /** Creates a section size supplier. */
    public SectionSizeSupplier(final SectionTypeImpl section, final int variant) { op = variant; objPointer = section; }

    /**
     * Returns the section's child count.
     *
     * @return size of the selected array
     */
    public final Integer get() {
        // Variants match SectionRemover: 0 rows, 1 triggers, anything else cells. Pair a size
        // supplier and a remover with the same op so the count and the removals address the same
        // array.
        switch (op) {
            case 0:
                return objPointer.sizeOfRowArray();
            case 1:
                return objPointer.sizeOfTriggerArray();
            default:
                return objPointer.sizeOfCellArray();
        }
    }
}
