/*
 * Reports how many elements one of four repeating lists of a CTDirContentRunImpl holds, picked by
 * the constructor's opcode and returned boxed.
 */
package app.ooxml.bridge;

import java.util.function.Supplier;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTDirContentRunImpl;

public final class CTDirContentRunSizeSupplier implements Supplier {
	public final CTDirContentRunImpl target;
	public final int opcode;

	public CTDirContentRunSizeSupplier(CTDirContentRunImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final Object get() {
		// Codes do not match CTDirContentRemoveConsumer: 1 counts CustomXmlMoveFromRangeEnd here
		// but removes Ins there, so size and removal codes must be paired by list.
		switch(opcode) {
			case 0:
				return target.sizeOfOMathArray();
			case 1:
				return target.sizeOfCustomXmlMoveFromRangeEndArray();
			case 2:
				return target.sizeOfCommentRangeEndArray();
			default:
				return target.sizeOfInsArray();
		}
	}
}
