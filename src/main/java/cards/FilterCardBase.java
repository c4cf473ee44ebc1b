package cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.common.filter.filters.EnumFilter;
import com.norvovia.read.R;

import java.util.ArrayList;
import java.util.List;

import app.filter.FilterCard;

/**
 * Filter card listing the values of an {@link EnumFilter} as check boxes, each with its icon and
 * text. {@link #bindFilter()} shows the filter's state; {@link #reset()} (on "Apply") writes the
 * checked values and the switch back into the filter and registers it with the manager.
 */
public abstract class FilterCardBase extends FilterCard {

	public final List<Object> items = new ArrayList<>();
	public final List<CheckBox> checkBoxes = new ArrayList<>();

	public FilterCardBase(View card, FragmentActivity activity) {
		super(activity, card, R.layout.i_filter_card_options);
	}

	public abstract String getTitle();

	public abstract int getIconRes(Object item);

	public abstract String getText(Object item);

	/** The values offered, in order; a new, modifiable list. */
	public List getItems() {
		return new ArrayList<Object>(((EnumFilter<?>) filter).getAllValues());
	}

	@Override
	public String getCardName() {
		return getTitle();
	}

	/** Shows the filter: one check box per value, checked when the filter holds it. */
	public void bindFilter() {
		EnumFilter<?> enumFilter = (EnumFilter<?>) filter;
		ViewGroup options = contentContainer.findViewById(R.id.i_filter_options);
		options.removeAllViews();
		items.clear();
		checkBoxes.clear();
		for (Object item : getItems()) {
			CheckBox box = new CheckBox(context);
			box.setText(getText(item));
			int icon = getIconRes(item);
			if (icon != 0) {
				box.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
			}
			box.setChecked(enumFilter.containsValue(item));
			options.addView(box);
			items.add(item);
			checkBoxes.add(box);
		}
		filterSwitch.setChecked(filter.isActive());
		if (filter.isActive()) {
			expand(false);
		} else {
			collapse(false);
		}
	}

	@Override
	public void reset() {
		EnumFilter<?> enumFilter = (EnumFilter<?>) filter;
		enumFilter.reset();
		for (int i = 0; i < checkBoxes.size(); i++) {
			if (checkBoxes.get(i).isChecked()) {
				enumFilter.addValue(items.get(i));
			}
		}
		filter.setActive(filterSwitch.isChecked());
		manager.filters.put(filter.getName(), filter);
	}
}
