/*
 * Text-field filter card for the customer name; ListFilterCard writes the trimmed text and the
 * switch back into the filter.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class CustomerNameCard extends ListFilterCard {
	public CustomerNameCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.filter_customer_name_card_title);
	}
}
