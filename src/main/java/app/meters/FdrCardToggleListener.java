/*
 * Toggles an FDR list card's height on each click, switching between a fixed collapsed height and
 * an expanded height sized to its rows. The expanded flag is a one-element array shared with the
 * caller, so both sides see each flip.
 */
package app.meters;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.norvovia.read.R;

public final class FdrCardToggleListener implements View.OnClickListener {
    public final ReadStatusHolder fragment;
    public final CardListHolder holder;
    public final int rowCount;
    public final boolean[] expandedState;

    public FdrCardToggleListener(ReadStatusHolder fragment, CardListHolder holder, boolean[] expandedState, int rowCount) {
        this.fragment = fragment;
        this.holder = holder;
        this.expandedState = expandedState;
        this.rowCount = rowCount;
    }

    @Override
    public void onClick(View v) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
        int height;
        // Expanded height is header plus one item plus padding plus rowCount items. Example: a 48
        // px header, 40 px items, 8 px padding and 3 rows give 48 + 40 + 8 + 120 = 216 px.
        if (!expandedState[0]) {
            expandedState[0] = true;
            Resources res = fragment.getActivity().getResources();
            height = res.getDimensionPixelSize(R.dimen.fdr_card_header_height)
                    + res.getDimensionPixelSize(R.dimen.fdr_item_height)
                    + res.getDimensionPixelSize(R.dimen.fdr_card_additional_padding)
                    + rowCount * fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.fdr_item_height);
        } else {
            expandedState[0] = false;
            height = fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.fdr_card_height);
        }
        // The cast above requires LinearLayout params on the card; requestLayout makes the new
        // height take effect.
        params.height = height;
        holder.cardView.setLayoutParams(params);
        holder.cardView.requestLayout();
    }
}
