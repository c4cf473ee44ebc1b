/*
 * Abstract card that pairs an expandable view with an on/off switch and a filter set by subclasses
 * or the dialog. The constructor wires the switch to a kind-0 ClickHandler, which expands the card
 * once the switch is checked. saveState and restoreState carry the expanded flag and the switch
 * state through a Bundle under fixed keys, so both methods must keep the same key strings.
 */
package app.filter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.filter.filters.BaseFilter;
import com.norvovia.common.view.ExpandableCard;

/**
 * Base class for Filter Cards.
 * This class provides a Switch to activate/deactivate the filter
 *
 */
public abstract class FilterCard extends ExpandableCard {
	
	public BaseFilter filter;

	public final FilterManager manager;
	public final Context context;
	public final Switch filterSwitch;

	public FilterCard(Context context, View card, int filterName) {
		super(card, filterName);

		ClickHandler clickHandler = new ClickHandler(this, 0);
		
		this.context = context;

		// Read once at construction, so FilterManager.instance must already be set or the card
		// keeps null.
		manager = FilterManager.instance;
		
		// Setup the CardSwitch 
		filterSwitch = card.findViewById(ResourceIds.id.filter_switch);
		filterSwitch.setOnClickListener(clickHandler);
		
		titleView.setText(getCardName());
	}

	/**
	 * Called on every card when the user presses the "Apply" button.
	 */
	public abstract void reset();
	
	public void restoreState(Bundle state) {
		boolean expanded = state.getBoolean("ExpandableCard:expanded");
		// The card is toggled only when the saved flag differs from the current one.
		if (this.expanded != expanded) {
			if (this.expanded) {
				collapse(false);
			} else {
				expand(false);
			}
		}
		 
		// A missing key reads as false, so an absent entry leaves the switch unchecked.
		boolean turnedOn = state.getBoolean("FilterCard:CardSwitch:checked");
        // setChecked fires no click listener, so restoring a checked switch does not expand the
        // card by itself.
        filterSwitch.setChecked(turnedOn);
	}

	public void saveState(Bundle state) {
		state.putBoolean("ExpandableCard:expanded", expanded);
        state.putBoolean("FilterCard:CardSwitch:checked", filterSwitch.isChecked());
	}
}
