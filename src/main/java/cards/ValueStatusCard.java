/*
 * A filter card for value statuses that has a title and shows each item by its toString text, with
 * no icon.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class ValueStatusCard extends FilterCardBase {
	public ValueStatusCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.value_status_title);
	}

	@Override
	public int getIconRes(Object item) {
		// Every item gets 0, which is never a valid Android resource id.
		return 0;
	}

	@Override
	public String getText(Object item) {
		// A null item throws NullPointerException here.
		return item.toString();
	}
}
