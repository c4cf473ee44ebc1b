/*
 * A filter card for streets; it adds only its title, read from filter_street_card_title, and the
 * list filtering itself comes from ListFilterCard.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class StreetCard extends ListFilterCard {
	public StreetCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		// The title comes from the string resource filter_street_card_title.
		return context.getString(R.string.filter_street_card_title);
	}
}
