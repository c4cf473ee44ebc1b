/*
 * Plain holder for a table section card: the card and its table.
 */
package app.meters;

import android.widget.TableLayout;

import androidx.cardview.widget.CardView;

public final class CardTableSectionHolder {
    public CardView cardView;
    public TableLayout tableLayout;
}
