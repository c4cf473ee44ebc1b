package app.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.norvovia.common.filter.filters.BaseFilter;

/**
 * {@link Consumer} whose action depends on {@code kind}.
 *
 */
public final class FilterConsumer implements Consumer {
	
	public final FilterManager manager;
	public final int kind;

	public FilterConsumer(FilterManager manager, int kind) {
		this.kind = kind;
		this.manager = manager;
	}

	@Override
	public final void accept(Object value) {
		switch(kind) {
			case 0: {
				FilterObserver observer = (FilterObserver) value;
				observer.onFiltersRefreshed(manager);
				break;
			}
			case 1: {
				FilterObserver observer = (FilterObserver) value;
				observer.onFiltersUpdated(manager);
				break;
			}
			default: {
				// Narrows manager.filteredItems to the entries this filter matches.
				BaseFilter baseFilter = (BaseFilter) value;
				// Removals are collected first because removing inside the for-each would throw
				// ConcurrentModificationException.
				List<Object> itemsToRemove = new ArrayList<>();
				// Iterating the synchronized list needs its lock; applyFilters holds the
				// filteredItems lock around this call.
				for (Object enabled : manager.filteredItems) {
					if (!baseFilter.matches(enabled)) {
						itemsToRemove.add(enabled);
					}
				}
				manager.filteredItems.removeAll(itemsToRemove);
				break;
			}
		}
	}
}
