package cards;

import android.content.Context;
import android.view.View;

import com.norvovia.read.R;

import app.filter.FilterCard;

/** Filter card without content: its switch alone turns the no-value filter on or off. */
public final class NoValueCard extends FilterCard {
	public NoValueCard(Context context, View card, int content) {
		super(context, card, content);
	}

	@Override
	public String getCardName() {
		return context.getString(R.string.filter_no_value_card_title);
	}

	@Override
	public void reset() {
		filter.setActive(filterSwitch.isChecked());
		manager.filters.put(filter.getName(), filter);
	}
}
