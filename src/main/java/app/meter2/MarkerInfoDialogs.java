package app.meter2;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import java.io.Serializable;

/**
 * Fragment result listener for the items and single-choice dialogs: turns the chosen index, the
 * dialog's items and its optional values into one result and hands both to
 * {@link #onItemSelected}.
 */
public abstract class MarkerInfoDialogs implements FragmentResultListener {

    /**
     * The value of the chosen item: its entry in values when the dialog was given values,
     * otherwise its title as a String.
     */
    public Serializable buildResult(CharSequence[] titles, int selection, Serializable[] values) {
        if (values != null && selection < values.length) {
            return values[selection];
        }
        return titles[selection].toString();
    }

    /** Called with the chosen index and its result; the result is null when nothing valid was chosen. */
    public abstract void onItemSelected(int which, Serializable result);

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        int which = bundle.getInt("norvovia:BaseDialogFragment:result", -1);
        CharSequence[] titles = bundle.getCharSequenceArray("norvovia:BaseItemsDialogFragment:items");
        Serializable[] values = (Serializable[]) bundle.getSerializable("norvovia:BaseItemsDialogFragment:values");
        Serializable result = null;
        if (titles != null && which >= 0 && which < titles.length) {
            result = buildResult(titles, which, values);
        }
        onItemSelected(which, result);
    }
}
