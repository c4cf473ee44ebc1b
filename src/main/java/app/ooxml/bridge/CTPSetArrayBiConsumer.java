/*
 * Replaces the element at an index in one of four repeating lists of a CTPImpl. The opcode from
 * the constructor picks both the list and the type that the second argument is cast to.
 */
package app.ooxml.bridge;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.officeDocument.x2006.math.CTOMath;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTProofErr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRunTrackChange;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTPImpl;

public final class CTPSetArrayBiConsumer implements BiConsumer {
	public final CTPImpl target;
	public final int opcode;

	public CTPSetArrayBiConsumer(CTPImpl target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final void accept(Object arg1, Object arg2) {
		int ix = (Integer) arg1;
		// arg2 is cast only inside the chosen case, so a wrong type throws ClassCastException
		// there. Opcode 0 expects CTOMath, 1 expects CTRunTrackChange, 2 expects CTProofErr, and
		// any other code expects CTR.
		switch(opcode) {
			case 0:
				target.setOMathArray(ix, (CTOMath) arg2);
				break;
			case 1:
				target.setDelArray(ix, (CTRunTrackChange) arg2);
				break;
			case 2:
				target.setProofErrArray(ix, (CTProofErr) arg2);
				break;
			default:
				target.setRArray(ix, (CTR) arg2);
				break;
		}
	}
}
