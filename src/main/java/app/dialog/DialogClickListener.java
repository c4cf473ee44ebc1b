/*
 * Handles a tap on a list row. For the items and single-choice fragments, it sends the tapped
 * position and the item labels as a fragment result and then closes the dialog. For the signature
 * fragment, it calls sendResult with null.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import app.meters.SignatureDialogFragment;

/**
 * kind selects the owner type: 0 ItemsDialogFragment, 1 SingleChoiceDialogFragment, any other
 * SignatureDialogFragment. (Kind 2 of the merged class, finishing an activity holder, has no caller.) A mismatched owner throws ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object owner;

    public DialogClickListener(final Object owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // which is the tapped row's index, for example 2 for the third item, stored under the same
        // result key that other dialogs use for button codes.
        switch (kind) {
            case 0 -> {
                final var dr = (ItemsDialogFragment) owner;
                final var bundle = new Bundle();
                bundle.putInt("norvovia:BaseDialogFragment:result", which);
                bundle.putCharSequenceArray("norvovia:BaseItemsDialogFragment:items",
                    dr.items);
                dr.deliverResult(bundle);
                // Dismissing right after delivery makes a single tap both select and close; the
                // only button these fragments add is a Cancel with no listener.
                dr.dismiss();
            }
            case 1 -> {
                final var dr = (SingleChoiceDialogFragment) owner;
                final var bundle = new Bundle();
                bundle.putInt("norvovia:BaseDialogFragment:result", which);
                bundle.putCharSequenceArray("norvovia:BaseItemsDialogFragment:items",
                    dr.items);
                dr.deliverResult(bundle);
                dr.dismiss();
            }
            default -> ((SignatureDialogFragment) owner).sendResult(null);
        }
    }
}
