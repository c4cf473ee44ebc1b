/*
 * Tests one value with a check picked by the kind fixed at construction, so a single class serves
 * many stream filters and conditions; FilterManager.applyFilters uses kind 0 to keep only active
 * filters. The value must have the type its kind casts to, or a ClassCastException is thrown.
 * Kinds with no case, such as 12 or 14 to 16, return false.
 */
package app.filter;

import android.hardware.usb.UsbDevice;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.work.WorkInfo;

import com.norvovia.common.filter.filters.BaseFilter;
import com.norvovia.common.model.Route;

import java.nio.channels.SeekableByteChannel;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.compress.archivers.zip.UnparseableExtraFieldData;
import org.apache.commons.compress.archivers.zip.ZipExtraField;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;

import usb.UsbDeviceFilter;

/**
 * {@link java.util.function.Predicate} whose test depends on {@code kind}.
 *
 */
public final class FilterPredicate implements Predicate {
	
	public final int kind;

	public FilterPredicate(int kind) {
		this.kind = kind;
	}

	@Override
	public final boolean test(Object value) {
		switch (kind) {
			case 0: {
				return ((BaseFilter) value).isActive();
			}
			case 1: {
				return ((SeekableByteChannel) value).isOpen();
			}
			case 2: {
				// Needs a Pair whose second element is a HashMap, and passes when that map holds
				// any entry: a map with 2 entries passes, an empty one fails.
				return ((HashMap) ((Pair) value).second).size() > 0;
			}
			case 3: {
				return UsbDeviceFilter.isSupported((UsbDevice) value);
			}
			case 4: {
				WorkInfo.State state = ((WorkInfo) value).getState();
				// Only work still waiting or running passes; succeeded, failed, blocked or
				// cancelled work fails.
				return state == WorkInfo.State.ENQUEUED || state == WorkInfo.State.RUNNING;
			}
			case 5: {
				// A null Boolean throws NullPointerException when unboxed.
				return (Boolean) value;
			}
			case 6: {
				// Objects.equals returns false for a null value instead of throwing.
				return Objects.equals((String) value, "android.permission.POST_NOTIFICATIONS");
			}
			case 7: {
				((Fragment) value).isVisible();
				return false;
			}
			case 8: {
				return Objects.nonNull((View) value);
			}
			case 9: {
				return ((Fragment) value).isAdded();
			}
			case 10: {
				return ((Route) value).getStatus() == Route.Status.FINISHED;
			}
			case 11: {
				// isInstance also accepts subclasses and returns false for null.
				return UnparseableExtraFieldData.class.isInstance((ZipExtraField) value);
			}
			case 13: {
				return Objects.nonNull((String) value);
			}
			case 17: {
				return Objects.nonNull((java.security.Provider) value);
			}
			case 18: {
				// The inverse of kind 13.
				return Objects.isNull((String) value);
			}
			case 23: {
				// Kinds 23 and 25 to 28 each report whether one optional paragraph property is
				// set.
				return ((CTTextParagraphProperties) value).isSetMarL();
			}
			case 25: {
				return ((CTTextParagraphProperties) value).isSetHangingPunct();
			}
			case 26: {
				return ((CTTextParagraphProperties) value).isSetMarR();
			}
			case 27: {
				return ((CTTextParagraphProperties) value).isSetEaLnBrk();
			}
			case 28: {
				return ((CTTextParagraphProperties) value).isSetIndent();
			}
			default: {
				return false;
			}
		}
	}
}
