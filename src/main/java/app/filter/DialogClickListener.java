package app.filter;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Kind 0 applies, kind 1 cancels, any other kind resets.
	 */
	public final int kind;
	public final FilterDialog owner;
	
	public DialogClickListener(FilterDialog owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch(kind) {
			case 0: {
				// Apply filters OnClickistener
				FilterDialog dialog2 =  owner;
				// Let each card update its filter
				for (FilterCard card : dialog2.cards) {
					// Cards write their values into their filters before those filters are saved
					// and applied.
					card.reset();
				}
				FilterManager manager = FilterManager.instance;
				// Save and apply the filters then dismiss the dialog
				manager.save(dialog2.requireContext().getApplicationContext());
				// Passing true notifies listeners after the lists are rebuilt.
				manager.applyFilters(true);
				dialog2.dismiss();
				break;
			}
			case 1: {
				// Cancel Listener
				owner.dismiss();
				break;
			}
			default: {
				// Reset Filters Listener
				FilterDialog dialog3 = owner;
				FilterManager filteredData = (FilterManager.instance);
				Context context = dialog3.requireContext().getApplicationContext();
				synchronized (filteredData.filters) {
					// Every filter is reset and the comparator cleared; descending is left as it
					// was.
					filteredData.filters.values().forEach(new CleanupConsumer(0));
				}
				filteredData.comparator = null;
				synchronized (filteredData.filteredItems) {
					// Both lists are rebuilt straight from allItems, so nothing is filtered or
					// sorted after a reset.
					filteredData.filteredItems.clear();
					filteredData.filteredItems.addAll(filteredData.allItems);
					synchronized (filteredData.sortedItems) {
						filteredData.sortedItems.clear();
						filteredData.sortedItems.addAll(filteredData.filteredItems);
					}
				}
				filteredData.notifyFiltersUpdated();
				filteredData.save(context);
				dialog3.dismiss();
				break;
			}
		}
	}
}
