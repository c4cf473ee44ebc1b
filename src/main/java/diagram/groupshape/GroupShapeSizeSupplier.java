/*
 * Supplier that returns the length of a CTGroupShapeImpl's shape array for index 0, or of its
 * group-shape array for any other index, boxed as an Integer.
 */
package diagram.groupshape;

import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;

import java.util.function.Supplier;

public final class GroupShapeSizeSupplier implements Supplier {
	// Selects which shape array is measured
	public final int index;
	public final CTGroupShapeImpl groupShape;

	public GroupShapeSizeSupplier(CTGroupShapeImpl groupShape, int index) {
		this.index = index;
		this.groupShape = groupShape;
	}

	@Override
	public Object get() {
		return switch (index) {
			case 0 -> groupShape.sizeOfSpArray();
			default -> groupShape.sizeOfGrpSpArray();
		};
	}
}
