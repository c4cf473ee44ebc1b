/*
 * Builds AlertDialog-based fragments whose settings travel in the arguments Bundle under string
 * keys, and whose results go to the parent fragment manager under a request key. A subclass is set
 * up with createArgs and setArguments, then the chained with... setters. These write into that
 * same Bundle and return self(), so each call keeps the concrete type. When the framework asks for
 * the dialog, onCreateDialog reads the request key, applies the title and icon, lets the subclass
 * add content in buildDialog, and then adds buttons in configureButtons. Each button click is
 * routed back to one of the on...Clicked hooks through DialogButtonListener.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.norvovia.common.ResourceIds;

public abstract class BaseDialogFragment<D extends BaseDialogFragment<D>>
    extends AppCompatDialogFragment {

    /**
     * Set by readRequestKey during onCreateDialog, and null before the dialog is first built.
     */
    public String requestKey;

    /**
     * Creates initial dialog arguments
     * @param requestKey Request key to deliver dialog results to
     * @return Newly created bundle with dialog arguments
     */
    public static Bundle createArgs(final String requestKey) {
        final var bundle = new Bundle();
        // Stored under the same key that readRequestKey reads later; a null key is stored as given
        // and only fails when the dialog is created.
        bundle.putString("norvovia:BaseDialogFragment:requestKey",
                requestKey);

        return bundle;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final var builder = new AlertDialog.Builder(requireContext());
        // requireArguments throws if setArguments was never called, so the bundle from createArgs
        // must be attached first.
        final var args = requireArguments();
        // Reading the key first makes a missing key fail before any content is built.
        readRequestKey(args);

        {
            // A resource id wins over a literal title. getInt returns 0 when the key is absent, so
            // the code falls through to the text title; with neither set, the dialog has no title.
            final var titleId = args.getInt(
                    "norvovia:BaseDialogFragment:titleId");
            final var title = args.getCharSequence(
                    "norvovia:BaseDialogFragment:title");

            if (titleId != 0) {
                builder.setTitle(titleId);
            } else if (title != null) {
                builder.setTitle(title);
            }
        }

        {
            // Icon id 0, including an absent key, means no icon.
            final var iconId = args.getInt("norvovia:BaseDialogFragment:iconId");
            if (iconId != 0) {
                builder.setIcon(iconId);
            }
        }
        // Content comes from the subclass first; buttons follow through configureButtons, which
        // some subclasses replace entirely.
        buildDialog(savedInstanceState, builder, args);
        configureButtons(builder, args);

        return builder.create();
    }

    public abstract void buildDialog(Bundle savedInstanceState, AlertDialog.Builder builder, Bundle args);

    /**
     * The button hooks do nothing by default; a subclass overrides the ones it turns into results.
     */
    public void onNegativeClicked() {
    }

    public void onPositiveClicked() {
    }

    public void onNeutralClicked(DialogInterface dialog) {
    }

    /**
     * Configures dialog buttons
     * @param builder Builder instance
     * @param args Dialog arguments
     */
    public void configureButtons(final AlertDialog.Builder builder, final Bundle args) {
        // Codes given to DialogButtonListener are 0 for negative, 1 for neutral and 2 for
        // positive; a stored id of 0 adds no button.
        final var contextX = args.getInt(
                "norvovia:BaseDialogFragment:negativeButtonId", 0);
        if (contextX != 0) {
            builder.setNegativeButton(contextX, new DialogButtonListener(this, 0));
        }

        final var appImpl = args.getInt(
                "norvovia:BaseDialogFragment:neutralButtonId", 0);
        if (appImpl != 0) {
            builder.setNeutralButton(appImpl, new DialogButtonListener(this, 1));
        }

        {
            // The positive button is always added. With no stored id, its label depends on the
            // other buttons: the dismiss text when neither negative nor neutral is set, otherwise
            // OK. Example: withButtonIds(0, 0, someId) stores only the negative id, so the
            // positive button reads OK.
            final var contextRx = args.getInt(
                    "norvovia:BaseDialogFragment:positiveButtonId",
                    appImpl == 0 && contextX == 0 ?
                        ResourceIds.string.dismiss_button_text :
                            android.R.string.ok);

            builder.setPositiveButton(contextRx, new DialogButtonListener(this, 2));
        }
    }

    /**
     * Writes into the live arguments bundle, so it only takes effect when called after
     * setArguments and before the dialog is created.
     */
    public final D withTitleId(@StringRes int titleId) {
        final var args = requireArguments();
        args.putInt("norvovia:BaseDialogFragment:titleId", titleId);

        return self();
    }

    public final D withButtonIds(
            @StringRes final int positiveButtonId,
            @StringRes final int neutralButtonId,
            @StringRes final int negativeButtonId) {
        final var args = requireArguments();
        // Zero ids are not stored, which leaves the key absent so that configureButtons applies
        // its defaults.
        if (positiveButtonId != 0) {
            args.putInt("norvovia:BaseDialogFragment:positiveButtonId",
                    positiveButtonId);
        }

        // && binds tighter than ||, so the neutral id is also written, even as 0, when both
        // positive and negative are non-zero; a stored 0 still adds no neutral button.
        if (neutralButtonId != 0 || positiveButtonId != 0 && negativeButtonId != 0) {
            args.putInt("norvovia:BaseDialogFragment:neutralButtonId",
                    neutralButtonId);
        }

        if (negativeButtonId != 0) {
            args.putInt("norvovia:BaseDialogFragment:negativeButtonId",
                    negativeButtonId);
        }

        return self();
    }

    /**
     * Returns this, typed as the concrete subclass, so chained setters keep that type.
     */
    public abstract D self();

    /**
     * Reads request key argument that MUST be supplied to this dialog. This key is used to notify
     * a client of dialog results through the Fragment Result API.
     * @param args Dialog arguments.
     */
    public void readRequestKey(final Bundle args) {
        // A missing key throws here; a subclass that reports no results overrides this method to
        // skip the check.
        this.requestKey = args.getString("norvovia:BaseDialogFragment:requestKey");
        if (requestKey == null) {
            throw new IllegalArgumentException("Arg 'requestKey' is not provided!");
        }
    }

}
