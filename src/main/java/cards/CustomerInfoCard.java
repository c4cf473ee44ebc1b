/*
 * Text-field filter card for customer info; the entered text, trimmed on apply, becomes the
 * StringFilter's value in ListFilterCard.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class CustomerInfoCard extends ListFilterCard {
	public CustomerInfoCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.filter_customer_info_card_title);
	}
}
