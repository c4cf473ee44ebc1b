/*
 * Click handler that toggles the fragment's card between a fixed collapsed height and a height
 * fitted to rowCount rows, sharing the expanded state through a one-element array.
 */
package app.evrevan;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.norvovia.read.ReadResources;

public final class ExpandCardListener implements View.OnClickListener {

    public final MeterFdrFragment fragment;
    /**
     * Uses a one-element array so the state can be shared and changed by reference; element 0 is
     * true when the card is expanded.
     */
    public final boolean[] expanded;
    public final int rowCount;

    public ExpandCardListener(MeterFdrFragment fragment, boolean[] expanded, int rowCount) {
        this.fragment = fragment;
        this.expanded = expanded;
        this.rowCount = rowCount;
    }

    @Override
    public void onClick(View v) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.views.card.getLayoutParams();
        if (!expanded[0]) {
            expanded[0] = true;
            // getActivity() must be non-null, so clicks must arrive while the fragment is
            // attached.
            Resources res = fragment.getActivity().getResources();
            int headerHeight = res.getDimensionPixelSize(ReadResources.dimen.fdr_card_header_height);
            int rowHeight = res.getDimensionPixelSize(ReadResources.dimen.fdr_item_height);
            int extraPadding = res.getDimensionPixelSize(ReadResources.dimen.fdr_card_additional_padding);

            // The height is the header, one extra row height, the padding, and then one row per
            // item. With header 48, row 40, padding 8 and 3 rows: 48 + 40 + 8 + 120 = 216 px.
            int height = headerHeight + rowHeight + extraPadding + (rowHeight * rowCount);
            layoutParams.height = height;
        } else {
            expanded[0] = false;
            layoutParams.height = fragment.getActivity().getResources().getDimensionPixelSize(ReadResources.dimen.fdr_card_height);
        }
        // Setting the params back and requesting layout applies the new height.
        fragment.views.card.setLayoutParams(layoutParams);
        fragment.views.card.requestLayout();
    }
}
