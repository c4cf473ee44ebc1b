/*
 * Removes the child at a given index from one of four repeating lists of a CTDirContentRunImpl,
 * with the opcode fixed at construction picking the list on every call.
 */
package app.ooxml.bridge;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTDirContentRunImpl;

public final class CTDirContentRemoveConsumer implements Consumer {
	public final CTDirContentRunImpl target;
	public final int opcode;

	public CTDirContentRemoveConsumer(CTDirContentRunImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final void accept(Object arg) {
		// The argument must be a boxed Integer: null fails on unboxing and any other type fails
		// the cast, before anything is removed.
		int inp = (Integer) arg;
		switch(opcode) {
			case 0: {
				target.removeOMath(inp);
				break;
			}
			case 1: {
				target.removeIns(inp);
				break;
			}
			case 2: {
				target.removeCustomXmlMoveFromRangeEnd(inp);
				break;
			}
			default: {
				target.removeCommentRangeEnd(inp);
				break;
			}
		}
	}
}
