package visio.adapters;

import com.microsoft.schemas.office.visio.x2012.main.CellType;
import com.microsoft.schemas.office.visio.x2012.main.SectionType;
import com.microsoft.schemas.office.visio.x2012.main.TriggerType;
import com.microsoft.schemas.office.visio.x2012.main.impl.SheetTypeImpl;

import java.util.function.BiConsumer;

/**
 * BiConsumer that calls one of the SheetTypeImpl set*Array(int, value) methods.
 */
public final class SheetSetter implements BiConsumer<Integer, Object> {

    /** Sheet to operate on. */
    public final SheetTypeImpl objPointer;

    /** Operation variant: 0=Cell, 1=Section, else=Trigger. */
    public final int op;

    /** Creates a sheet setter. */
    public SheetSetter(final SheetTypeImpl sheet, final int variant) { op = variant; objPointer = sheet; }

    /**
     * Calls the appropriate set*Array method.
     *
     * @param index child index
     * @param value CellType, SectionType or TriggerType to set
     */
    public final void accept(final Integer index, final Object value) {
        // The cast must match op: a SectionType passed with op 0 throws ClassCastException before
        // setCellArray runs, so nothing is changed. Any op other than 0 or 1 casts to TriggerType.
        // A null value passes the cast and reaches the setter.
        switch (op) {
            case 0:
                objPointer.setCellArray(index.intValue(), (CellType) value);
                return;
            case 1:
                objPointer.setSectionArray(index.intValue(), (SectionType) value);
                return;
            default:
                objPointer.setTriggerArray(index.intValue(), (TriggerType) value);
                return;
        }
    }
}
