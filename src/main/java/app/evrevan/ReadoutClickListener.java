/*
 * Click handler for EvreVanFragment's buttons, which dispatches on action. Action 0 asks to remove
 * the signature, 1 opens the signature dialog, 2 reads the meter, and any other value starts a
 * barcode scan.
 */
package app.evrevan;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.dialog.MessageDialogFragment;
import app.meters.SignatureDialogFragment;

import com.norvovia.read.R;

public final class ReadoutClickListener implements View.OnClickListener
{
    public final int action;
    public final EvreVanFragment owner;

    public ReadoutClickListener(EvreVanFragment owner, int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action) {
            case 0:
                EvreVanFragment fragment = owner;
                // The removal confirmation answers under the removeSignature request key, and only
                // an OK button id is set.
                MessageDialogFragment confirmDialog = MessageDialogFragment.ofMessageId(R.string.dialog_remove_signature, "norvovia:EvreVanFragment:removeSignature");
                ((MessageDialogFragment) confirmDialog
                        .withButtonIds(android.R.string.ok, 0, 0))
                        .show(fragment.getChildFragmentManager(), "ConfirmationDialogFragment");
                break;
            case 1:
                // A signature needs a value in the dial editor.
                EvreVanFragment evreVan = owner;
                // A blank dial editor only shows a short toast and opens no dialog.
                if (evreVan.views.dialEdit.isBlank()) {
                    Toast.makeText(evreVan.requireContext(), R.string.empty_value_signature_not_allowed, Toast.LENGTH_SHORT).show();
                } else {
                    Bundle args = new Bundle();
                    // The dialog's result goes out under the getSignature request key, which is
                    // set through its arguments rather than a constructor.
                    args.putString("norvovia:SignatureDialog:requestKey", "norvovia:EvreVanFragment:getSignature");
                    SignatureDialogFragment dialog = new SignatureDialogFragment();
                    dialog.setArguments(args);
                    dialog.show(evreVan.getChildFragmentManager(), "SignatureDialog");
                }
                break;
            case 2:
                owner.readMeter();
                break;
            default:
                owner.barcodeScanner.startScan();
                break;
        }
    }
}
