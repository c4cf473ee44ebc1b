/*
 * Plain holder for one card's views: the card, its list and the empty-state view.
 */
package app.meters;

import android.view.View;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

public final class CardListHolder {
    public CardView cardView;
    public ListView listView;
    public View emptyView;
}
