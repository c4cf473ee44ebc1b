/*
 * Holds the custom-fields card and the table of rows that populate fills.
 */
package app.evrevan;

import android.widget.TableLayout;

import androidx.cardview.widget.CardView;

public final class CustomFieldViews {
	public CardView card;
	public TableLayout table;
}
