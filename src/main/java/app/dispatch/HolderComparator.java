package app.dispatch;

import app.model.Holder;

import java.util.Comparator;

/**
 * Orders the telegrams found in a FEP payload by device address, then by reception time, earlier
 * first (the app's own branch of SwitchComparator, kind 0; the other kinds there are library code
 * merged in by R8).
 */
public final class HolderComparator implements Comparator<Object> {

	@Override
	public int compare(Object a, Object b) {
		final Holder other = (Holder) a;
		final Holder na = (Holder) b;
		// Equal ids fall back to timeMillis, earlier first.
		int sc = other.id.compareTo(na.id);
		if (sc == 0) sc = Long.compare(other.timeMillis, na.timeMillis);
		return sc;
	}
}
