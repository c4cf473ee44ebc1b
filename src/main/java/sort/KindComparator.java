package sort;

import com.norvovia.common.filter.filters.BaseFilter;

import java.util.Comparator;

/**
 * {@link Comparator} whose order depends on {@code kind}. Kind 2 (FilterManager) orders filters by
 * ascending {@link BaseFilter#getPriority() priority}, so filters are applied lowest priority first.
 */
public final class KindComparator implements Comparator<Object> {
	public final int kind;

	public KindComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public final int compare(Object a, Object b) {
		return Integer.compare(((BaseFilter) a).getPriority(), ((BaseFilter) b).getPriority());
	}
}
