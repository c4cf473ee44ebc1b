package visio.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl;

import java.util.function.Function;

/**
 * Function that reads or inserts shapes of a ShapesTypeImpl by index.
 */
public final class ShapesAccessor implements Function<Integer, Object> {

    /** Shapes collection. */
    public final ShapesTypeImpl objPointer;

    /** Operation variant: 0=get, else=insertNew. */
    public final int op;

    /** Creates a shapes accessor. */
    public ShapesAccessor(final ShapesTypeImpl shapes, final int variant) { op = variant; objPointer = shapes; }

    /**
     * Calls getShapeArray or insertNewShape.
     *
     * @param index element index
     * @return the shape at or inserted at the index
     */
    public final Object apply(final Integer index) {
        // Every op except 0 inserts, so a stray variant adds a new shape instead of reading one. A
        // null index fails on unboxing before the collection is touched.
        switch (op) {
            case 0: return objPointer.getShapeArray(index.intValue());
            default: return objPointer.insertNewShape(index.intValue());
        }
    }
}
