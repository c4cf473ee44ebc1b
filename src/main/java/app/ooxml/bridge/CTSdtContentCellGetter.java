/*
 * Exposes the repeating children of a CTSdtContentCellImpl through the untyped Function interface.
 * The opcode set at construction picks a child list and whether apply returns the existing element
 * at the given index or inserts a new one there and returns it. An instance holds only the target
 * and its code, so callers keep one per list-and-action pair.
 */
package app.ooxml.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtContentCellImpl;

public final class CTSdtContentCellGetter implements Function {
	public final CTSdtContentCellImpl target;
	public final int opcode;

	public CTSdtContentCellGetter(CTSdtContentCellImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg) {
		// The argument must be a boxed Integer; null or any other type throws before a get or
		// insert runs.
		int index = (Integer)arg;
		// Most lists use consecutive codes, read then insert, with one exception:
		// MoveFromRangeStart is read with 8 but inserted with 17, and Tc sits at 9 and 10 between
		// them. Code 24 reads a PermStart, and every unlisted code, negatives included, inserts
		// one.
		switch(opcode) {
			case 0:
				return target.getCustomXmlInsRangeEndArray(index);
			case 1:
				return target.insertNewCustomXmlInsRangeEnd(index);
			case 2:
				return target.getCustomXmlDelRangeStartArray(index);
			case 3:
				return target.insertNewCustomXmlDelRangeStart(index);
			case 4:
				return target.getMoveToRangeStartArray(index);
			case 5:
				return target.insertNewMoveToRangeStart(index);
			case 6:
				return target.getPermEndArray(index);
			case 7:
				return target.insertNewPermEnd(index);
			case 8:
				return target.getMoveFromRangeStartArray(index);
			case 9:
				return target.getTcArray(index);
			case 10:
				return target.insertNewTc(index);
			case 11:
				return target.getBookmarkStartArray(index);
			case 12:
				return target.insertNewBookmarkStart(index);
			case 13:
				return target.getCustomXmlInsRangeStartArray(index);
			case 14:
				return target.insertNewCustomXmlInsRangeStart(index);
			case 15:
				return target.getMoveFromRangeEndArray(index);
			case 16:
				return target.insertNewMoveFromRangeEnd(index);
			case 17:
				return target.insertNewMoveFromRangeStart(index);
			case 18:
				return target.getCustomXmlMoveFromRangeStartArray(index);
			case 19:
				return target.insertNewCustomXmlMoveFromRangeStart(index);
			case 20:
				return target.getInsArray(index);
			case 21:
				return target.insertNewIns(index);
			case 22:
				return target.getOMathParaArray(index);
			case 23:
				return target.insertNewOMathPara(index);
			case 24:
				return target.getPermStartArray(index);
			default:
				return target.insertNewPermStart(index);
		}
	}
}
