/*
 * Holds references to a root view, a card and a list view.
 */
package app.evrevan;

import android.view.View;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

public final class FdrViews {
	public View root;
	public CardView card;
	public ListView list;
}
