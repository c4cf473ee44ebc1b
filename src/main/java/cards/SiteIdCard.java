/*
 * Text-field filter card for the site id, bound to a StringFilter through ListFilterCard.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class SiteIdCard extends ListFilterCard {
	public SiteIdCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.filter_site_id_card_title);
	}
}
