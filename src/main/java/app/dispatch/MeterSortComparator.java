package app.dispatch;

import com.norvovia.common.model.Meter;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders meters for the meter list's sort menu (the app's own branches of SwitchComparator, kinds
 * 16 and 17; the other kinds there are library code merged in by R8): kind 16 by readout date,
 * kind 17 by sequence number. Meters without the value come last.
 */
public final class MeterSortComparator implements Comparator<Object>, Serializable {
	public final int kind;

	public MeterSortComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public int compare(Object a, Object b) {
		final Meter first = (Meter) a;
		final Meter second = (Meter) b;
		if (kind == 16) {
			return Comparator.comparing((Meter m) -> m.getReadout().getTimestamp(), Comparator.nullsLast(Comparator.<Long>naturalOrder()))
					.compare(first, second);
		}
		return Comparator.comparing(Meter::getSequence, Comparator.nullsLast(Comparator.<Integer>naturalOrder()))
				.compare(first, second);
	}
}
