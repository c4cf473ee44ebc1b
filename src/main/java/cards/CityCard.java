/*
 * Text-field filter card for the city; ListFilterCard does the binding, this class supplies only
 * the title.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class CityCard extends ListFilterCard {
	public CityCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.filter_city_card_title);
	}
}
