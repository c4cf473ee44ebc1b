/*
 * Status filter card for readout statuses; StatusFilterCard supplies the rest, and this class only
 * maps each value, cast to ReadoutStatus, to its icon resource.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.common.enums.ReadoutStatus;

import app.meter.StatusResources;
import ui.filter.StatusFilterCard;

public final class ReadoutStatusCard extends StatusFilterCard {
	public ReadoutStatusCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public int getIconRes(Object item) {
		return StatusResources.getReadoutIconRes((ReadoutStatus) item, true);
	}
}
