/*
 * Abstract filter card for ReadoutStatus items. It fixes the statuses title and turns each item
 * into the description string chosen by StatusResources, leaving the remaining card methods to
 * subclasses or the base.
 */
package ui.filter;

import app.meter.StatusResources;

import cards.FilterCardBase;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.common.R;
import com.norvovia.common.enums.ReadoutStatus;

public abstract class StatusFilterCard extends FilterCardBase {
    public StatusFilterCard(View el, FragmentActivity activity) {
        super(el, activity);
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.filter_statuses_card_title);
    }

    @Override
    public final String getText(Object item) {
        return context.getString(StatusResources.getReadoutDescriptionRes((ReadoutStatus) item));
    }
}
