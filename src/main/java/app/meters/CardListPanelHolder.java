/*
 * Plain holder for a list panel card: the card, its empty-state view and its list.
 */
package app.meters;

import android.view.View;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

public final class CardListPanelHolder {
    public CardView cardView;
    public View emptyView;
    public ListView listView;
}
