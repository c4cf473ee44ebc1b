/*
 * A list filter card that changes only its title, reading the address-filter title string through
 * the inherited context.
 */
package ui.filter;

import cards.ListFilterCard;

import android.content.Context;
import android.view.View;

import com.norvovia.common.R;

public final class AddressFilterCard extends ListFilterCard {
    public AddressFilterCard(View el, Context context) {
        super(el, context);
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.filter_address_card_title);
    }
}
