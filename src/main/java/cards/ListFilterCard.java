package cards;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.norvovia.common.R;
import com.norvovia.common.filter.filters.StringFilter;

import app.filter.FilterCard;

/**
 * Filter card with one text field bound to a {@link StringFilter}: {@link #showFilter()} shows the
 * filter's value, {@link #reset()} (on "Apply") writes the text and the switch back into the
 * filter and registers it with the manager.
 */
public abstract class ListFilterCard extends FilterCard {

	public final EditText textInput;

	public ListFilterCard(View card, Context context) {
		super(context, card, R.layout.filter_text_field_card_content);
		textInput = contentContainer.findViewById(R.id.text_field);
	}

	public abstract String getTitle();

	@Override
	public String getCardName() {
		return getTitle();
	}

	/** Shows the filter: its value in the text field, the switch and the card open when active. */
	public void showFilter() {
		textInput.setText(((StringFilter) filter).getValue());
		filterSwitch.setChecked(filter.isActive());
		if (filter.isActive()) {
			expand(false);
		} else {
			collapse(false);
		}
	}

	@Override
	public void reset() {
		filter.reset();
		((StringFilter) filter).setValue(textInput.getText().toString().trim());
		filter.setActive(filterSwitch.isChecked());
		manager.filters.put(filter.getName(), filter);
	}
}
