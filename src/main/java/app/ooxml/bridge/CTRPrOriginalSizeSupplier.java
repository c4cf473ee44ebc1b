/*
 * Reports how many elements one of nine repeating property lists of a CTRPrOriginalImpl holds,
 * boxed, with the list picked by the constructor's opcode.
 */
package app.ooxml.bridge;

import java.util.function.Supplier;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTRPrOriginalImpl;

public final class CTRPrOriginalSizeSupplier implements Supplier {
	public final CTRPrOriginalImpl target;
	public final int opcode;

	public CTRPrOriginalSizeSupplier(CTRPrOriginalImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final Object get() {
		// Codes 0 to 5 match CTRPrOriginalRemoveConsumer. Code 6 counts Em where removal 6 is
		// Strike, code 7 counts Color where removal 7 is Em, and the default counts Strike.
		switch(opcode) {
			case 0:
				return target.sizeOfOutlineArray();
			case 1:
				return target.sizeOfBCsArray();
			case 2:
				return target.sizeOfRFontsArray();
			case 3:
				return target.sizeOfRtlArray();
			case 4:
				return target.sizeOfShdArray();
			case 5:
				return target.sizeOfSnapToGridArray();
			case 6:
				return target.sizeOfEmArray();
			case 7:
				return target.sizeOfColorArray();
			default:
				return target.sizeOfStrikeArray();
		}
	}
}
