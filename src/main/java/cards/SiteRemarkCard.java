/*
 * Text-field filter card for the site remark; its title is the only part not inherited from
 * ListFilterCard.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class SiteRemarkCard extends ListFilterCard {
	public SiteRemarkCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.filter_site_remark_card_title);
	}
}
