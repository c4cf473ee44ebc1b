package sorting;

import com.norvovia.common.model.Meter;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders meters by one field: kind 0 street (then street number), kind 1 site id. Text compares
 * case-insensitively; meters without the field come last.
 */
public final class MeterFieldComparator implements Comparator<Object>, Serializable {
	public final int kind;

	public MeterFieldComparator(int kind) {
		this.kind = kind;
	}

	private static int compareText(String a, String b) {
		if (a == null) {
			return b == null ? 0 : 1;
		}
		if (b == null) {
			return -1;
		}
		return a.compareToIgnoreCase(b);
	}

	@Override
	public int compare(Object o1, Object o2) {
		Meter a = (Meter) o1;
		Meter b = (Meter) o2;
		if (kind == 0) {
			int result = compareText(a.getStreet(), b.getStreet());
			return result != 0 ? result : compareText(a.getStN1(), b.getStN1());
		}
		return compareText(a.getSiteId(), b.getSiteId());
	}
}
