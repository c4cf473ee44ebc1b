/*
 * Returns the tab at an index of a CTTabsImpl when the opcode is 0, and for any other opcode
 * inserts a new tab there and returns it.
 */
package app.ooxml.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTabsImpl;

public final class CTTabsGetter implements Function {
	public final CTTabsImpl target;
	public final int opcode;

	public CTTabsGetter(CTTabsImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final Object apply(Object arg) {
		// A null or non-Integer argument fails here, before either call.
		int paramInt = (Integer)arg;
		switch(opcode) {
			case 0:
				return target.getTabArray(paramInt);
			default:
				return target.insertNewTab(paramInt);
		}
	}
}
