/*
 * A filter card over AlarmType items. It reorders the base item list and maps each item to its
 * icon and text through StatusResources.
 */
package ui.filter;

import app.meter.StatusResources;

import cards.FilterCardBase;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.common.R;
import com.norvovia.common.enums.AlarmType;

import java.util.List;

public final class AlarmFilterCard extends FilterCardBase {
    public AlarmFilterCard(View el, FragmentActivity activity) {
        super(el, activity);
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.filter_alarm_card_title);
    }

    @Override
    public final List getItems() {
        // Removing and then inserting at index 0 puts NONE first and ANY second, even if the base
        // list lacked them, so the list from super must be modifiable.
        List items = super.getItems();
        items.remove(AlarmType.NONE);
        items.remove(AlarmType.ANY);
        items.add(0, AlarmType.ANY);
        items.add(0, AlarmType.NONE);
        return items;
    }

    @Override
    public final int getIconRes(Object item) {
        // Items must be AlarmType, because any other object throws ClassCastException here and in
        // getText.
        return StatusResources.getAlarmIconRes((AlarmType) item);
    }

    @Override
    public final String getText(Object item) {
        return context.getString(StatusResources.getAlarmTextRes((AlarmType) item));
    }
}
