package app.filter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.filter.filters.AlarmFilter;

import java.util.ArrayList;

import ui.filter.AlarmFilterCard;

/**
 * Global filter dialog that contains a list of Filter Cards
 * and buttons to apply and reset the selections.
 */
public class FilterDialog extends DialogFragment {
	
	/**
	 * Card container
	 */
	public final ArrayList<FilterCard> cards = new ArrayList<>();
	
	/**
	 * Saved state to be kept when the dialog is recreated
	 */
	public Bundle savedState;

	/**
	 * Adds a card to the dialog.
	 */
	public final void addCard(FilterCard card) {
		cards.add(card);
	}

	public View createView() {
		return View.inflate(getActivity(), ResourceIds.layout.global_filter_dialog, null);
	}
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Create the view to hold the cards
		View view = createView();
		// The alarm card is added while the dialog is built, before any saved state is applied.
		addAlarmCard(view);
        // Keep the saved card states until the cards are started
		if (savedInstanceState != null && savedInstanceState.getBundle("norvovia:GlobalFilterDialog:cardsState") != null)
            savedState = savedInstanceState.getBundle("norvovia:GlobalFilterDialog:cardsState");
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), getTheme());
		dialog.setView(view);
		// Listener kinds must match DialogClickListener: 0 apply, 1 cancel, 2 reset.
		dialog.setPositiveButton(ResourceIds.string.button_apply, new DialogClickListener(this, 0));
		dialog.setNegativeButton(android.R.string.cancel, new DialogClickListener(this, 1));
		dialog.setNeutralButton(ResourceIds.string.button_reset, new DialogClickListener(this, 2));
		return dialog.create();
	}
	
	@Override
	public final void onDestroyView() {
	    Dialog dialog = getDialog();
	    if (dialog != null && getRetainInstance()) {
	    	// Clearing the dismiss message keeps a retained dialog from being dismissed when its
	    	// view is destroyed.
	    	dialog.setDismissMessage(null);
	    }
	    super.onDestroyView();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // save the state of each card which was created
        Bundle cardsState = new Bundle();
		for (FilterCard card : cards) {
            Bundle cardState = new Bundle();
            card.saveState(cardState);
            // States are keyed by filter name, so two cards with the same filter name overwrite
            // each other.
            cardsState.putBundle(card.filter.getName(), cardState);
        }
        // Nothing is stored when there are no cards, so a recreated dialog restores nothing.
        if (!cardsState.isEmpty()) {
        	state.putBundle("norvovia:GlobalFilterDialog:cardsState", cardsState);
        }
	}
	
	@Override
	public final void onStart() {
		super.onStart();
        // Restore the state of any saved cards
		Bundle saved = savedState;
		if (saved != null) {
			for (FilterCard card : cards) {
				Bundle state = saved.getBundle(card.filter.getName());
	            if (state != null) {
	                card.restoreState(state);
	            }
			}
			// Cleared so a later onStart does not apply the old state again.
			savedState = null;
		}
	}

	public void addAlarmCard(View view) {

		AlarmFilterCard alarmCard = new AlarmFilterCard(view.findViewById(ResourceIds.id.alarm_card), getActivity());
		// Reuses the manager's "alarm" filter when present; a stored filter of another type makes
		// the cast throw.
		alarmCard.filter =  (AlarmFilter) alarmCard.manager.getFilter("alarm");

		if (alarmCard.filter == null) {
			// The new filter is not added to the manager here.
			alarmCard.filter = new AlarmFilter();
		}
		alarmCard.bindFilter();
		addCard(alarmCard);
	}

}
