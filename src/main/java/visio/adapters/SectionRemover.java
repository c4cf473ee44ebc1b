package visio.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.SectionTypeImpl;

import java.util.function.Consumer;

/**
 * Consumer that calls one of the SectionTypeImpl remove*(int) methods.
 */
public final class SectionRemover implements Consumer<Integer> {

    /** Section to remove children from. */
    public final SectionTypeImpl objPointer;

    /** Operation variant: 0=Row, 1=Trigger, else=Cell. */
    public final int op;

    /**
     * Creates a remover for the specified section.
     *
     * @param section section to operate on
     * @param variant operation type (0=row, 1=trigger, else cell)
     */
    public SectionRemover(final SectionTypeImpl section, final int variant) { op = variant; objPointer = section; }

    /**
     * Removes the child at the specified index.
     *
     * @param index zero-based child index
     */
    public final void accept(final Integer index) {
        // Any op other than 0 or 1 falls through to removeCell, so an unexpected variant removes a
        // cell rather than failing. A null index throws NullPointerException on unboxing before
        // anything is removed.
        switch (op) {
            case 0:
                objPointer.removeRow(index.intValue());
                return;
            case 1:
                objPointer.removeTrigger(index.intValue());
                return;
            default:
                objPointer.removeCell(index.intValue());
                return;
        }
    }
}
