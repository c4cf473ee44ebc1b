/*
 * Removes the element at an index from one of nine repeating property lists of a
 * CTRPrOriginalImpl, chosen by the constructor's opcode.
 */
package app.ooxml.bridge;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTRPrOriginalImpl;

public final class CTRPrOriginalRemoveConsumer implements Consumer {
	public final CTRPrOriginalImpl target;
	public final int opcode;

	public CTRPrOriginalRemoveConsumer(CTRPrOriginalImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final void accept(Object arg) {
		int paramInt = (Integer)arg;
		// This numbering is independent of CTRPrOriginalGetter: 0 removes Outline here but reads
		// Strike there, and Strike removal is 6. Any code outside 0 to 7 removes a Color.
		switch(opcode) {
			case 0:
				target.removeOutline(paramInt);
				break;
			case 1:
				target.removeBCs(paramInt);
				break;
			case 2:
				target.removeRFonts(paramInt);
				break;
			case 3:
				target.removeRtl(paramInt);
				break;
			case 4:
				target.removeShd(paramInt);
				break;
			case 5:
				target.removeSnapToGrid(paramInt);
				break;
			case 6:
				target.removeStrike(paramInt);
				break;
			case 7:
				target.removeEm(paramInt);
				break;
			default:
				target.removeColor(paramInt);
				break;
		}
	}
}
