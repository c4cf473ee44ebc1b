/*
 * A filter card for street numbers; it adds only its title, and the list filtering itself comes
 * from ListFilterCard.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class StreetNumberCard extends ListFilterCard {
	public StreetNumberCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		// The title comes from the string resource filter_street_number_card_title.
		return context.getString(R.string.filter_street_number_card_title);
	}
}
