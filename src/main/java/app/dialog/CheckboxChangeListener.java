/*
 * Copies each checkbox toggle in AlertDialog's built-in multi-choice list into the fragment's
 * checkedItems, indexed by row, so the ticks can be saved across recreation.
 */
package app.dialog;

import android.content.DialogInterface;

public final class CheckboxChangeListener implements DialogInterface.OnMultiChoiceClickListener {

    public final MultiChoiceDialogFragment dialog;

    public CheckboxChangeListener(final MultiChoiceDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i, final boolean b) {
        dialog.checkedItems[i] = b;
    }

}
