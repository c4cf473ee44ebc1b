/*
 * Gives index-based access to the repeating property lists of a CTRPrOriginalImpl. The opcode
 * fixed at construction decides both the list and whether apply returns the existing element at
 * the index or inserts a new one there and returns it.
 */
package app.ooxml.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTRPrOriginalImpl;

public final class CTRPrOriginalGetter implements Function {
	public final CTRPrOriginalImpl target;
	public final int opcode;

	public CTRPrOriginalGetter(CTRPrOriginalImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg) {
		// A null or non-Integer argument throws here, before the target is touched.
		int paramInt = (Integer)arg;
		// Read and insert codes for one list are not always adjacent: Strike is read with 0 but
		// inserted with 9. Color is read with 16, and every unlisted code, negatives included,
		// inserts a Color rather than failing.
		switch(opcode) {
			case 0:
				return target.getStrikeArray(paramInt);
			case 1:
				return target.getOutlineArray(paramInt);
			case 2:
				return target.insertNewOutline(paramInt);
			case 3:
				return target.getBCsArray(paramInt);
			case 4:
				return target.insertNewBCs(paramInt);
			case 5:
				return target.getRFontsArray(paramInt);
			case 6:
				return target.insertNewRFonts(paramInt);
			case 7:
				return target.getRtlArray(paramInt);
			case 8:
				return target.insertNewRtl(paramInt);
			case 9:
				return target.insertNewStrike(paramInt);
			case 10:
				return target.getShdArray(paramInt);
			case 11:
				return target.insertNewShd(paramInt);
			case 12:
				return target.getSnapToGridArray(paramInt);
			case 13:
				return target.insertNewSnapToGrid(paramInt);
			case 14:
				return target.getEmArray(paramInt);
			case 15:
				return target.insertNewEm(paramInt);
			case 16:
				return target.getColorArray(paramInt);
			default:
				return target.insertNewColor(paramInt);
		}
	}
}
