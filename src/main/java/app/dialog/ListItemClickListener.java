/*
 * Copies a row's checked state into the multi-choice fragment when its custom message-plus-list
 * layout is used instead of the built-in list.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final MultiChoiceDialogFragment dialog;

    public ListItemClickListener(final MultiChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int i, final long l) {
        // requireDialog throws IllegalStateException if the fragment has no dialog.
        dialog.requireDialog();
        final var checkedItem = ((CheckedTextView)view).isChecked();
        // The index is the row position, which matches the item position in checkedItems.
        dialog.checkedItems[i] = checkedItem;
    }
}
