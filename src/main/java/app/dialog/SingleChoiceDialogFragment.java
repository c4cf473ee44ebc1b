/*
 * Radio-button list in which a tap delivers the tapped index and closes the dialog at once; the
 * only button is a Cancel that closes it without a result.
 */
package app.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class SingleChoiceDialogFragment
        extends BaseItemsDialogFragment<SingleChoiceDialogFragment> {

    @Override
    public final SingleChoiceDialogFragment self() {
        return this;
    }

    @Override
    public final void configureButtons(final AlertDialog.Builder builder, final Bundle args) {
        builder.setPositiveButton(android.R.string.cancel, null);
    }

    @Override
    public final void buildDialog(final Bundle savedInstanceState, final AlertDialog.Builder builder, final Bundle args) {
        loadItems(args);
        // A missing initial selection reads as 0, so the first item starts selected;
        // setSingleChoiceItems treats -1 as no selection.
        final var checkedItem = args.getInt(
                "norvovia:BaseItemsDialogFragment:checkedItem");

        builder.setSingleChoiceItems(items, checkedItem,
                new DialogClickListener(this, 1));
    }

}
