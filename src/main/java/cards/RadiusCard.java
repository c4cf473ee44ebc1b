/*
 * Text-field filter card for the radius; the value stays text, trimmed on apply, inside a
 * StringFilter.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class RadiusCard extends ListFilterCard {
	public RadiusCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.filter_radius_card_title);
	}
}
