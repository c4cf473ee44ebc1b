/*
 * Turns a dialog's numeric result code into one of three callbacks and passes along the caller's
 * data bundle, which may be null.
 */
package app.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

/**
 * Use this listener to get results from dialogs.
 */
public abstract class DialogResultListener
        implements FragmentResultListener {

    public abstract void onConfirmed(Bundle data);

    public void onCanceled(Bundle data) {}

    public void onRejected(Bundle data) {}

    @Override
    public void onFragmentResult(final String requestKey, final Bundle result) {
        final var data = result.getBundle("norvovia:BaseDialogFragment:data");
        // Codes follow MessageDialogFragment.reportResult: 1 confirms and 3 rejects. 0, 2
        // (neutral), a missing code and any other value all go to onCanceled.
        final var position = result.getInt("norvovia:BaseDialogFragment:result", 0);
        switch (position) {
            case 1:
                this.onConfirmed(data);
                break;
            case 3:
                this.onRejected(data);
                break;
            default:
                this.onCanceled(data);
        }
    }

}
