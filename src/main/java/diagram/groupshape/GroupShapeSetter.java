/*
 * BiConsumer that replaces the element at an Integer position in a CTGroupShapeImpl's shape array
 * (index 0) or, for any other index, its group-shape array.
 */
package diagram.groupshape;

import com.microsoft.schemas.office.drawing.x2008.diagram.CTGroupShape;
import com.microsoft.schemas.office.drawing.x2008.diagram.CTShape;
import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;

import java.util.function.BiConsumer;

public final class GroupShapeSetter implements BiConsumer {
	// Selects which shape operation this instance performs
	public final int index;
	public final CTGroupShapeImpl groupShape;

	public GroupShapeSetter(CTGroupShapeImpl groupShape, int index) {
		this.index = index;
		this.groupShape = groupShape;
	}

	@Override
	public void accept(Object o, Object shape) {
		int i = (Integer) o;
		switch (index) {
			// The value must be a CTShape for index 0 and a CTGroupShape otherwise, or the cast
			// throws ClassCastException.
			case 0 -> groupShape.setSpArray(i, (CTShape) shape);
			default -> groupShape.setGrpSpArray(i, (CTGroupShape) shape);
		}
	}
}
