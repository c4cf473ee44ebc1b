/*
 * Plain item list in which tapping a row delivers its index and closes the dialog.
 */
package app.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class ItemsDialogFragment
        extends BaseItemsDialogFragment<ItemsDialogFragment> {

    @Override
    public final ItemsDialogFragment self() {
        return this;
    }

    @Override
    public final void configureButtons(final AlertDialog.Builder builder, final Bundle args) {
        // args and requireArguments are the same bundle. The noButtons flag is false when absent,
        // and then a lone Cancel goes in the positive slot with no listener, so it only closes the
        // dialog and reports nothing.
        final var noButtons = requireArguments().getBoolean(
                "norvovia:ItemsDialogFragment:noButtons");

        if (!noButtons) {
            builder.setPositiveButton(android.R.string.cancel, null);
        }
    }

    @Override
    public final void buildDialog(final Bundle savedInstanceState, final AlertDialog.Builder builder, final Bundle args) {
        loadItems(args);
        builder.setItems(items, new DialogClickListener(this, 0));
    }

}
