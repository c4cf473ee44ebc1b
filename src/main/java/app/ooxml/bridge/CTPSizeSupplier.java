/*
 * Returns the current count of one of four repeating CTPImpl lists as a boxed Integer, chosen by
 * the constructor's opcode.
 */
package app.ooxml.bridge;

import java.util.function.Supplier;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTPImpl;

public final class CTPSizeSupplier implements Supplier {
	public final CTPImpl target;
	public final int opcode;

	public CTPSizeSupplier(CTPImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final Object get() {
		// Numbering differs from CTPRemoveConsumer: here 2 counts R, while there 2 removes
		// ProofErr and the default removes R.
		switch(opcode) {
			case 0:
				return target.sizeOfDelArray();
			case 1:
				return target.sizeOfProofErrArray();
			case 2:
				return target.sizeOfRArray();
			default:
				return target.sizeOfCustomXmlMoveFromRangeEndArray();
		}
	}
}
