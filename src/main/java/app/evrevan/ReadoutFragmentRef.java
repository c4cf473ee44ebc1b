package app.evrevan;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

/**
 * Receives the signature dialog result for the owning readout fragment.
 */
public final class ReadoutFragmentRef implements FragmentResultListener
{
    public final EvreVanFragment owner;

    public ReadoutFragmentRef(EvreVanFragment owner)
    {
        this.owner = owner;
    }

    /**
     * Result of the signature dialog: the Base64 PNG of the signature, or null when the dialog
     * was cancelled. A received signature is kept in the view model and the signature row is
     * shown again.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle result)
    {
        String signature = result.getString("norvovia:SignatureDialog:result");
        if (signature != null) {
            owner.viewModel2.signature = signature;
            owner.configureSignatureRow();
        }
    }
}
