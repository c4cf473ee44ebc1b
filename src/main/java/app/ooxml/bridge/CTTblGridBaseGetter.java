/*
 * Returns the grid column at an index of a CTTblGridBaseImpl for opcode 0, and for any other
 * opcode inserts a new grid column there and returns it.
 */
package app.ooxml.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTblGridBaseImpl;

public final class CTTblGridBaseGetter implements Function {
	public final CTTblGridBaseImpl target;
	public final int opcode;

	public CTTblGridBaseGetter(CTTblGridBaseImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg) {
		// Null or non-Integer input throws before the grid is read or changed.
		int index = (Integer)arg;
		switch(opcode) {
			case 0:
				return target.getGridColArray(index);
			default:
				return target.insertNewGridCol(index);
		}
	}
}
