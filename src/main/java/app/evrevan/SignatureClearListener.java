/*
 * After the user confirms removing the signature, drops it from the view model, re-enables and
 * focuses the dial editor, and then calls clearSignature.
 */
package app.evrevan;

import android.os.Bundle;

import app.dialog.DialogResultListener;

public final class SignatureClearListener extends DialogResultListener
{
    public final EvreVanFragment owner;

    public SignatureClearListener(EvreVanFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onConfirmed(Bundle args)
    {
        final EvreVanFragment fragment = owner;
        // The view model is cleared first, so clearSignature runs with no stored signature.
        fragment.viewModel2.signature = null;
        fragment.views.dialEdit.setEnabled(true);
        fragment.views.dialEdit.requestFocus();
        fragment.clearSignature();
    }
}
