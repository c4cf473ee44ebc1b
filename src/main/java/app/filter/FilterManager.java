package app.filter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import app.logs.AppLogger;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.norvovia.common.filter.filters.BaseFilter;

import sort.KindComparator;

/**
 * Holds the filters and applies them to the lists it keeps.
 */
public final class FilterManager implements Serializable {
	
	/**
	 * The synchronized wrappers guard single calls only; iterating or streaming one needs its lock
	 * held. LinkedHashMap keeps filters in insertion order.
	 */
	public final Map<String, BaseFilter> filters = Collections.synchronizedMap(new LinkedHashMap<>());
	public final List<Object> allItems = Collections.synchronizedList(new ArrayList<>());
	public final List<Object> filteredItems = Collections.synchronizedList(new ArrayList<>());
	public final List<Object> sortedItems = Collections.synchronizedList(new ArrayList<>());
	public final List<FilterObserver> listeners = Collections.synchronizedList(new ArrayList<>());
	public final KindComparator sortComparator = new KindComparator(2);
	/**
	 * Not set in this class; FilterCard and DialogClickListener read it directly.
	 */
	public static FilterManager instance = null;

	public Comparator comparator;
	
	/**
	 * Flips when the same comparator is set again.
	 */
	public boolean descending;

	/**
	 * Adds the observer to the list of observers for this data
	 */
	public final void addListener(FilterObserver observer) {
		synchronized (listeners) {
			listeners.add(observer);

			// If it is a LifecycleOwner or a ViewModel, then also remove it when it ends.
			if (observer instanceof LifecycleOwner) {
				LifecycleOwner lifecycleOwner = (LifecycleOwner) observer;
				lifecycleOwner.getLifecycle().addObserver( new LifecycleObserver(this, observer));
			} else if (observer instanceof ViewModel) {
				((ViewModel) observer).addCloseable((java.io.Closeable) () -> removeListener(observer));
			}
		}
	}
	
	/**
	 * Applies all filters in the filters list.
	 */
	public final void applyFilters(final boolean notify) {
		// Locks are taken as filteredItems, then filters, then sortedItems; keep this order to
		// avoid deadlock.
		synchronized (filteredItems) {
			// Starts from allItems and each active filter removes what it does not match, so
			// filters combine: 5 items, one filter keeping 3, another keeping 2 of those, leaves
			// 2.
			filteredItems.clear();
			filteredItems.addAll(allItems);
			synchronized (filters) {
				filters.values().stream().filter(new FilterPredicate(0))	// get only filters that are active
						.sorted(sortComparator) // keep them sorted
						.forEachOrdered(new FilterConsumer(this, 2));	// apply all filters
			}
			sortItems();
		}
		// Listeners are notified after the filter locks are released.
		if (notify) {
			notifyFiltersUpdated();
		}
	}

	/**
	 * Copies the filtered items into the sorted list and orders it
	 * with the current comparator, if any.
	 */
	public final void sortItems() {
		synchronized (filteredItems) {
			synchronized (sortedItems) {
				sortedItems.clear();
				sortedItems.addAll(filteredItems);
				if (comparator != null) {
					Comparator sorter = comparator;
					// With descending false the comparator is reversed; with descending true it is
					// used as given.
					if (!descending) {
						sorter = (Comparator<BaseFilter>) comparator.reversed();
					}
					sortedItems.sort(sorter);
				}
			}
		}
	}
	
	/**
	 * Returns an unmodifiable copy of the sorted list.
	 */
	public final List getSortedItems() {
		synchronized (sortedItems) {
            ArrayList<Object> copy = new ArrayList<>(sortedItems.size());
            for (Object filter : sortedItems) {
                // A null entry throws NullPointerException instead of being copied.
                Objects.requireNonNull(filter);
                copy.add(filter);
            }
            // The copy is taken under the lock and does not follow later changes.
            return Collections.unmodifiableList(copy);
        }
	}

	public final BaseFilter getFilter(String name) {
		// Returns null for an unknown name.
		return filters.get(name);
	}
	public final boolean isAnyFilterActive() {
	    boolean anyFilterActive = false;
	    for (BaseFilter filter: filters.values()) {
	        if (filter.isActive()) {
	            anyFilterActive = true;
	            break;
            }
        }
	    return  anyFilterActive;
    }
	/**
	 * Notifies all listeners that the filters have been updated
	 */
	public final void notifyFiltersUpdated() {
		synchronized (listeners) {
			// Callbacks run under the listeners lock; adding or removing a listener inside one
			// makes ArrayList.forEach throw ConcurrentModificationException.
			listeners.forEach(new FilterConsumer(this, 0));
		}
	}
	
	/**
	 * Notifies all listeners that the filters have been refreshed
	 */
	public final void notifyFiltersRefreshed() {
		synchronized (listeners) {
			listeners.forEach(new FilterConsumer(this, 1));
		}
	}

	/**
	 * Removes the observer from the list of listeners
	 *
	 * @param observer
	 */
	public final void removeListener(FilterObserver observer) {
		synchronized (listeners) {
			listeners.remove(observer);
		}
	}
	
	/**
	 * Saves the state of the filters into a serialized object.
	 */
	public final void save(Context context) {
		try {
			// The file name comes out as "filter.bin" in app-private storage.
			String filterFile = "filter" + "" + ".bin";
			try (ObjectOutputStream stream = new ObjectOutputStream(context.openFileOutput(filterFile, Context.MODE_PRIVATE))) {

				// Only the filters map is written; a non-serializable filter causes an IOException
				// that is logged.
				stream.writeObject(filters);
				// The file is closed when this block ends.
			}
		} catch (IOException e) {
			AppLogger.instance.error("FilteredData", "Error saving filters", e);
		}
	}
	
	/**
	 * Finds a filter match.  
	 */
	public final Object findItem(FilterMatcher f) {
		Object filter;
		synchronized (sortedItems) {
			// findAny on a parallel stream returns any match, not necessarily the first in sorted
			// order.
			filter = sortedItems.parallelStream().filter(new MatchPredicate(f, 0)).findAny().orElse(null);
		}
		return filter;
	}


	/**
	 * Sets the comparator currently being used to order the filtered data,
	 * re-sorts the list and notifies the listeners.
	 */
	public final void setComparator(Comparator comparator) {
		// A new or different comparator sets descending to true; setting the same one again flips
		// it: true, false, true.
		descending = this.comparator == null || !this.comparator.equals(comparator) || !descending;
		this.comparator = comparator;
		sortItems();
		notifyFiltersUpdated();
	}
}
