/*
 * Exposes the repeating children of a CTSdtContentRowImpl through the untyped Function interface.
 * The constructor's opcode selects a child list and whether apply reads the element at the index
 * or inserts a new one there and returns it. Read and insert codes for a list are kept as separate
 * instances sharing the same target.
 */
package app.ooxml.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtContentRowImpl;

public final class CTSdtContentRowGetter implements Function {
	public final CTSdtContentRowImpl target;
	public final int opcode;

	public CTSdtContentRowGetter(CTSdtContentRowImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg) {
		// Unboxing throws on null and the cast throws on any non-Integer, before any get or insert
		// runs.
		int index = (Integer)arg;
		// Several pairs are split: MoveFromRangeStart is read with 0 but inserted with 25, and Del
		// is read with 5 but inserted with 14. Ins keeps consecutive codes at 1 and 2. Code 28
		// reads a CustomXmlDelRangeEnd, and any code outside 0 to 28 inserts one.
		switch(opcode) {
			case 0:
				return target.getMoveFromRangeStartArray(index);
			case 1:
				return target.getInsArray(index);
			case 2:
				return target.insertNewIns(index);
			case 3:
				return target.getMoveToRangeStartArray(index);
			case 4:
				return target.insertNewMoveToRangeStart(index);
			case 5:
				return target.getDelArray(index);
			case 6:
				return target.getOMathArray(index);
			case 7:
				return target.insertNewOMath(index);
			case 8:
				return target.getSdtArray(index);
			case 9:
				return target.insertNewSdt(index);
			case 10:
				return target.getCustomXmlMoveToRangeStartArray(index);
			case 11:
				return target.insertNewCustomXmlMoveToRangeStart(index);
			case 12:
				return target.getCommentRangeEndArray(index);
			case 13:
				return target.insertNewCommentRangeEnd(index);
			case 14:
				return target.insertNewDel(index);
			case 15:
				return target.getProofErrArray(index);
			case 16:
				return target.insertNewProofErr(index);
			case 17:
				return target.getCustomXmlInsRangeStartArray(index);
			case 18:
				return target.insertNewCustomXmlInsRangeStart(index);
			case 19:
				return target.getTrArray(index);
			case 20:
				return target.insertNewTr(index);
			case 21:
				return target.getMoveToRangeEndArray(index);
			case 22:
				return target.insertNewMoveToRangeEnd(index);
			case 23:
				return target.getCustomXmlArray(index);
			case 24:
				return target.insertNewCustomXml(index);
			case 25:
				return target.insertNewMoveFromRangeStart(index);
			case 26:
				return target.getCustomXmlInsRangeEndArray(index);
			case 27:
				return target.insertNewCustomXmlInsRangeEnd(index);
			case 28:
				return target.getCustomXmlDelRangeEndArray(index);
			default:
				return target.insertNewCustomXmlDelRangeEnd(index);
		}
	}
}
