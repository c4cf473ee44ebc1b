/*
 * Removes the child at a given index from one of four repeating lists of a CTPImpl, the list
 * chosen by the opcode fixed at construction.
 */
package app.ooxml.bridge;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTPImpl;

public final class CTPRemoveConsumer implements Consumer {
	public final CTPImpl target;
	public final int opcode;

	public CTPRemoveConsumer(CTPImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final void accept(Object arg) {
		// A null argument fails on unboxing and a non-Integer fails the cast, so nothing is
		// removed.
		int ix = (Integer) arg;
		switch(opcode) {
			case 0:
				target.removeDel(ix);
				break;
			case 1:
				target.removeCustomXmlMoveFromRangeEnd(ix);
				break;
			case 2:
				target.removeProofErr(ix);
				break;
			default:
				target.removeR(ix);
				break;
		}
	}
}
