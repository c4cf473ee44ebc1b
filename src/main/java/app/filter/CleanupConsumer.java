/*
 * Performs one action on each value given to accept, chosen by the kind fixed at construction:
 * resetting a filter, deleting a file, closing a channel, running a task, unsetting one table
 * margin or border element, or normalizing a DOM node. The value must have the type its kind casts
 * to, or a ClassCastException is thrown. The reset button of the filter dialog passes kind 0 to
 * every stored filter.
 */
package app.filter;

import org.apache.commons.io.IOUtils;

import com.norvovia.common.filter.filters.BaseFilter;

import java.io.File;
import java.nio.channels.FileChannel;
import java.util.function.Consumer;

import org.apache.xmlbeans.impl.store.DomImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblCellMar;

/**
 * {@link Consumer} whose action depends on {@code kind}.
 *
 */
public final class CleanupConsumer implements Consumer {
	
	public final int kind;

	public CleanupConsumer(int kind) {
		this.kind = kind;
	}

	@Override
	public final void accept(Object value) {
		switch (kind) {
			case 0: {
				((BaseFilter) value).reset();
				break;
			}
			case 1: {
				((File) value).delete();
				break;
			}
			case 2: {
				// closeQuietly swallows any IOException from close and accepts null, so a failing
				// channel never reaches the caller.
				IOUtils.closeQuietly((FileChannel) value);
				break;
			}
			case 4: {
				((Runnable) value).run();
				break;
			}
			case 5: {
				((CTTblCellMar) value).unsetTop();
				break;
			}
			case 6: {
				((CTTblCellMar) value).unsetLeft();
				break;
			}
			case 7: {
				((CTTblBorders) value).unsetBottom();
				break;
			}
			case 8: {
				((CTTblBorders) value).unsetInsideH();
				break;
			}
			case 9: {
				((CTTblBorders) value).unsetInsideV();
				break;
			}
			case 10: {
				((CTTblBorders) value).unsetLeft();
				break;
			}
			case 11: {
				((CTTblBorders) value).unsetTop();
				break;
			}
			case 12: {
				((CTTblBorders) value).unsetRight();
				break;
			}
			case 13: {
				((CTTblCellMar) value).unsetBottom();
				break;
			}
			case 14: {
				((CTTblCellMar) value).unsetRight();
				break;
			}
			// Kind 3 has no case, so it lands here along with every other unlisted kind, and the
			// value must then be a DOM node.
			default: {
				DomImpl.node_normalize((DomImpl.Dom) value);
				break;
			}
		}
	}
}
