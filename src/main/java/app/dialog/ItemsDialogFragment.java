package app.dialog;

import android.os.Bundle;

import app.alert.AlertDialogBuilder;

public class ItemsDialogFragment
        extends BaseItemsDialogFragment<ItemsDialogFragment> {

    @Override
    public final ItemsDialogFragment self() {
        return this;
    }

    /**
     * Replaces the base buttons. The only button is Cancel in the positive slot with no listener,
     * so it closes the dialog without a result. noButtons drops it.
     */
    @Override
    public final void configureButtons(final AlertDialogBuilder builder, final Bundle args) {
        final var noButtons = requireArguments().getBoolean(
                "norvovia:ItemsDialogFragment:noButtons");

        if (!noButtons) {
            builder.setPositiveButton(android.R.string.cancel, null);
        }
    }

    @Override
    public final void buildDialog(final Bundle savedInstanceState, final AlertDialogBuilder builder, final Bundle args) {
        loadItems(args);
        final var params = builder.params;
        params.items = items;
        // Item taps report through DialogClickListener kind 0.
        params.onClickListener = new DialogClickListener(this, 0);
    }

}
