/*
 * Plain holder for a table card: the card and its table layout.
 */
package app.meters;

import android.widget.TableLayout;

import androidx.cardview.widget.CardView;

public final class CardTableHolder {
    public CardView cardView;
    public TableLayout tableLayout;
}
