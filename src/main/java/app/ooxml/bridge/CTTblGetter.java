/*
 * Exposes the repeating children of a CTTblImpl through the untyped Function interface. The
 * constructor's opcode selects both the child list and whether apply reads the element at the
 * index or inserts a new one there and returns it. Separate instances over the same target carry
 * the read and insert codes for one list.
 */
package app.ooxml.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTblImpl;

public final class CTTblGetter implements Function {
	public final CTTblImpl target;
	public final int opcode;

	public CTTblGetter(CTTblImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg) {
		// A null or non-Integer argument throws here, so neither a read nor an insert happens.
		int index = (Integer)arg;
		// Several pairs are not adjacent: MoveTo is read with 0 but inserted with 25, and Del is
		// read with 5 but inserted with 14. MoveFromRangeStart keeps 21 and 22. Code 28 reads a
		// PermEnd, and every code outside 0 to 28, negatives included, inserts one.
		switch(opcode) {
			case 0:
				return target.getMoveToArray(index);
			case 1:
				return target.getCustomXmlInsRangeStartArray(index);
			case 2:
				return target.insertNewCustomXmlInsRangeStart(index);
			case 3:
				return target.getCustomXmlMoveToRangeStartArray(index);
			case 4:
				return target.insertNewCustomXmlMoveToRangeStart(index);
			case 5:
				return target.getDelArray(index);
			case 6:
				return target.getBookmarkEndArray(index);
			case 7:
				return target.insertNewBookmarkEnd(index);
			case 8:
				return target.getCustomXmlArray(index);
			case 9:
				return target.insertNewCustomXml(index);
			case 10:
				return target.getProofErrArray(index);
			case 11:
				return target.insertNewProofErr(index);
			case 12:
				return target.getCommentRangeEndArray(index);
			case 13:
				return target.insertNewCommentRangeEnd(index);
			case 14:
				return target.insertNewDel(index);
			case 15:
				return target.getMoveToRangeStartArray(index);
			case 16:
				return target.insertNewMoveToRangeStart(index);
			case 17:
				return target.getCustomXmlInsRangeEndArray(index);
			case 18:
				return target.insertNewCustomXmlInsRangeEnd(index);
			case 19:
				return target.getCustomXmlMoveToRangeEndArray(index);
			case 20:
				return target.insertNewCustomXmlMoveToRangeEnd(index);
			case 21:
				return target.getMoveFromRangeStartArray(index);
			case 22:
				return target.insertNewMoveFromRangeStart(index);
			case 23:
				return target.getCommentRangeStartArray(index);
			case 24:
				return target.insertNewCommentRangeStart(index);
			case 25:
				return target.insertNewMoveTo(index);
			case 26:
				return target.getCustomXmlMoveFromRangeStartArray(index);
			case 27:
				return target.insertNewCustomXmlMoveFromRangeStart(index);
			case 28:
				return target.getPermEndArray(index);
			default:
				return target.insertNewPermEnd(index);
		}
	}
}
