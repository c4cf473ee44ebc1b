/*
 * Check-box filter card for command results, whose values are PamStatus items; each is shown by
 * its status description string and has no icon.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class CommandResultsCard extends FilterCardBase {
	public CommandResultsCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.command_result);
	}

	@Override
	public int getIconRes(Object item) {
		return 0;
	}

	@Override
	public String getText(Object item) {
		// Every value offered by the filter must be a PamStatus, or this cast fails.
		return context.getString(app.meter.StatusResources.getPamStatusDescriptionRes((com.norvovia.common.enums.PamStatus) item));
	}
}
