/*
 * Toggles a list panel card between its collapsed height and an expanded height that fits its
 * rows, on each click. The one-element expandedState array is shared with the caller, so the flag
 * it flips stays visible outside this listener.
 */
package app.meters;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.norvovia.read.R;

public final class ListCardToggleListener implements View.OnClickListener {
    public final ReadStatusHolder fragment;
    public final CardListPanelHolder holder;
    public final int rowCount;
    public final boolean[] expandedState;

    public ListCardToggleListener(ReadStatusHolder fragment, CardListPanelHolder holder, boolean[] expandedState, int rowCount) {
        this.fragment = fragment;
        this.holder = holder;
        this.expandedState = expandedState;
        this.rowCount = rowCount;
    }

    @Override
    public void onClick(View v) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
        int height;
        // Expanded height sums the header, one item, the padding and one item per row. Example:
        // header 50, item 30, padding 10 and 4 rows give 50 + 30 + 10 + 120 = 210 px.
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
        // The card must sit in a LinearLayout or the cast above fails; requestLayout then applies
        // the new height.
        params.height = height;
        holder.cardView.setLayoutParams(params);
        holder.cardView.requestLayout();
    }
}
