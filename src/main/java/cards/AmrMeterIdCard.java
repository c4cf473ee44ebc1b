/*
 * Text-field filter card for the AMR meter id; ListFilterCard binds the trimmed text to a
 * StringFilter.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class AmrMeterIdCard extends ListFilterCard {
	public AmrMeterIdCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.filter_amr_meter_id_card_title);
	}
}
