/*
 * Function that takes an Integer position and reads or inserts an element in a CTGroupShapeImpl's
 * shape or group-shape array; the index field chooses which.
 */
package diagram.groupshape;

import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;

import java.util.function.Function;

public final class GroupShapeGetter implements Function {
	// Selects which shape operation this instance performs
	public final int index;
	public final CTGroupShapeImpl groupShape;

	public GroupShapeGetter(CTGroupShapeImpl groupShape, int index) {
		this.index = index;
		this.groupShape = groupShape;
	}

	@Override
	public Object apply(Object o) {
		int i = (Integer) o;
		// 0 reads a shape, 1 inserts a shape, 2 reads a group shape, and any other value inserts a
		// group shape; the argument must be a non-null Integer.
		return switch (index) {
			case 0 -> groupShape.getSpArray(i);
			case 1 -> groupShape.insertNewSp(i);
			case 2 -> groupShape.getGrpSpArray(i);
			default -> groupShape.insertNewGrpSp(i);
		};
	}
}
