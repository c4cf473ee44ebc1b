/*
 * Text-field filter card for comments: ListFilterCard binds the field to a StringFilter, and this
 * class gives only its title.
 */
package cards;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norvovia.read.R;

public final class CommentCard extends ListFilterCard {
	public CommentCard(View card, FragmentActivity activity) {
		super(card, activity);
	}

	@Override
	public String getTitle() {
		return context.getString(R.string.filter_comment_card_title);
	}
}
