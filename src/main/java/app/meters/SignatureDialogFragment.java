/*
 * Collects a signature on a pad and reports the outcome to the parent fragment manager under the
 * caller's request key. The save button's handler is installed in onShow, and saving runs through
 * loader 1, whose saving flag is written to the saved state and read back to restore the progress
 * view after recreation. Cancelling sends a null result.
 */
package app.meters;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.norvovia.read.R;

import androidx.loader.app.LoaderManager;
import app.dialog.DialogClickListener;
import androidx.loader.content.Loader;
import app.pincode.MeterActionClickListener;

public class SignatureDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    public String requestKey;
    public SignaturePad signaturePad;
    public ProgressBar savingProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar while keeping the current theme.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    /**
     * Throws unless the arguments carry a request key. When recreated during a save, it reattaches
     * loader 1; onShow restores the saving look.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Args are not provided!");
        }
        // The key names the fragment result that sendResult posts, so the dialog refuses to build
        // without it.
        requestKey = args.getString("norvovia:SignatureDialog:requestKey");
        if (requestKey == null) {
            throw new IllegalArgumentException("Arg 'requestKey' is not provided!");
        }
        View view = getLayoutInflater().inflate(R.layout.meter_insert_signature_dialog, null);
        builder.setView(view);
        signaturePad = view.findViewById(R.id.signature_pad);
        savingProgress = view.findViewById(R.id.saving_progress);
        // Hidden until a save starts; INVISIBLE keeps the bar's space in the layout.
        savingProgress.setVisibility(View.INVISIBLE);
        // Only a state saved while loader 1 was saving takes this path; initLoader then reconnects
        // to that existing loader rather than creating a new one.
        if (savedInstanceState != null && savedInstanceState.getBoolean("norvovia:SignatureDialog:saving")) {
            showSavingState();
            LoaderManager.getInstance(this).initLoader(1, null, new SignatureSaveCallbacks(this));
        }
        builder.setNegativeButton(android.R.string.cancel, new DialogClickListener(this, 3));
        // Null here on purpose; onShow installs the real click handler on this button.
        builder.setPositiveButton(R.string.save, null);
        Dialog dialog = builder.create();
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the saving flag only while loader 1 exists, so with no loader a recreated dialog
        // starts idle; the cast requires loader 1 to be a SignatureSaveLoader.
        Loader<Object> loaderInfo = LoaderManager.getInstance(this).getLoader(1);
        SignatureSaveCallbacks.SignatureSaveLoader savingState;
        if (loaderInfo != null) {
            savingState = (SignatureSaveCallbacks.SignatureSaveLoader) (Loader<?>) loaderInfo;
        } else {
            savingState = null;
        }
        if (savingState != null) {
            outState.putBoolean("norvovia:SignatureDialog:saving", savingState.saving);
        }
    }

    /**
     * Sets the positive listener after show because getButton only returns buttons once the dialog
     * is shown; a listener set this way replaces the builder's click handling, which would
     * otherwise dismiss the dialog.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MeterActionClickListener(this, 11));
        Loader<Object> loader = LoaderManager.getInstance(this).getLoader(1);
        // Covers recreation during a save, since the call in onCreateDialog ran before any dialog
        // existed.
        if (loader != null && ((SignatureSaveCallbacks.SignatureSaveLoader) (Loader<?>) loader).saving) {
            showSavingState();
        }
    }

    /**
     * Does nothing before the dialog exists. Otherwise disables the positive and negative buttons and replaces the
     * pad with the progress bar.
     */
    public void showSavingState() {
        androidx.appcompat.app.AlertDialog dialog = ((androidx.appcompat.app.AlertDialog) getDialog());
        if (dialog == null) {
            return;
        }
        // Both buttons are disabled so neither a second save nor a cancel can start while saving.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        signaturePad.setVisibility(View.INVISIBLE);
        savingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the status under the request key; onCancel sends null.
     */
    public void sendResult(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("norvovia:SignatureDialog:result", status);
        getParentFragmentManager().setFragmentResult(requestKey, bundle);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        sendResult(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Resources resources = getResources();
        // Phones stretch the dialog to full width; tablets keep the default width.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }
}
