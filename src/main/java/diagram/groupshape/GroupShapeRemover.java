/*
 * Consumer that removes the element at an Integer position from a CTGroupShapeImpl's shape array
 * (index 0) or, for any other index, its group-shape array.
 */
package diagram.groupshape;

import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;

import java.util.function.Consumer;

public final class GroupShapeRemover implements Consumer {
	// Selects which shape operation this instance performs
	public final int index;
	public final CTGroupShapeImpl groupShape;

	public GroupShapeRemover(CTGroupShapeImpl groupShape, int index) {
		this.index = index;
		this.groupShape = groupShape;
	}

	@Override
	public void accept(Object o) {
		// Unboxing means a null argument throws NullPointerException.
		int i = (Integer) o;
		switch (index) {
			case 0 -> groupShape.removeSp(i);
			default -> groupShape.removeGrpSp(i);
		}
	}
}
