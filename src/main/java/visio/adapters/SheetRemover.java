package visio.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.SheetTypeImpl;

import java.util.function.Consumer;

/**
 * Consumer that calls one of the SheetTypeImpl remove*(int) methods.
 */
public final class SheetRemover implements Consumer<Integer> {

    /** Sheet to remove children from. */
    public final SheetTypeImpl objPointer;

    /** Operation variant: 0=Cell, 1=Section, else=Trigger. */
    public final int op;

    /** Creates a remover for the specified sheet. */
    public SheetRemover(final SheetTypeImpl sheet, final int variant) { op = variant; objPointer = sheet; }

    /**
     * Removes the child at the specified index.
     *
     * @param index zero-based child index
     */
    public final void accept(final Integer index) {
        // Numbering matches SheetSetter and SheetSizeSupplier but not SheetAccessor, where 0 reads
        // sections. Any op other than 0 or 1 removes a trigger. A null index throws on unboxing.
        switch (op) {
            case 0:
                objPointer.removeCell(index.intValue());
                return;
            case 1:
                objPointer.removeSection(index.intValue());
                return;
            default:
                objPointer.removeTrigger(index.intValue());
                return;
        }
    }
}
