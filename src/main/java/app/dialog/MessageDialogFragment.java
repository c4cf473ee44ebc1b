/*
 * Shows a message dialog that reports every outcome to its request key as a numeric code. The
 * positive, neutral and negative buttons, and cancelling by back press or an outside tap, each
 * call reportResult with a fixed value. The factories create the argument bundle, store the
 * message as a resource id or as text, and preset the OK and Cancel labels.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.appcompat.app.AlertDialog;

public class MessageDialogFragment
        extends BaseDialogFragment<MessageDialogFragment> {

    public static MessageDialogFragment ofMessageId(
            @StringRes final int messageId,
            final String requestKey) {
        final var args = createArgs(requestKey);
        args.putInt("norvovia:BaseDialogFragment:messageId", messageId);

        final var fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        // Cancel is passed as the neutral id, not the negative one, so the second button reports
        // code 2, which DialogResultListener treats as cancelled, like code 0.
        return fragment.withButtonIds(android.R.string.ok, android.R.string.cancel, 0);
    }

    public static MessageDialogFragment ofMessage(
            final CharSequence message,
            final String requestKey) {
        final var args = createArgs(requestKey);
        args.putCharSequence("norvovia:BaseDialogFragment:message", message);

        final var fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        return fragment.withButtonIds(android.R.string.ok, android.R.string.cancel, 0);
    }

    @Override
    public final MessageDialogFragment self() {
        return this;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Cancelling by back press or an outside tap reports 0; button clicks report through their
        // own hooks instead.
        super.onCancel(dialog);

        reportResult(0);
    }

    @Override
    public final void onNeutralClicked(final DialogInterface dialog) {
        reportResult(2);
    }

    @Override
    public final void onNegativeClicked() {
        reportResult(3);
    }

    @Override
    public final void onPositiveClicked() {
        reportResult(1);
    }

    @Override
    public final void buildDialog(@Nullable final Bundle savedInstanceState, final AlertDialog.Builder builder, final Bundle args) {
        // Text takes precedence over a resource id; with neither, building the dialog fails.
        final var messageId = args.getInt("norvovia:BaseDialogFragment:messageId");
        var message = args.getCharSequence("norvovia:BaseDialogFragment:message");
        if (message == null && messageId != 0) {
            message = requireContext().getText(messageId);
        }

        if (message == null) {
            throw new IllegalArgumentException("Message is not provided!");
        }
        builder.setMessage(message);
    }

    /**
     * Delivers a result code (0 canceled, 1 positive, 2 neutral, 3 negative) to the request key.
     * @param result Result code
     */
    public final void reportResult(final int result) {
        final var bundle = new Bundle();
        bundle.putInt("norvovia:BaseDialogFragment:result", result);
        // The caller's data bundle is passed along unchanged, or as null if none was set.
        bundle.putBundle("norvovia:BaseDialogFragment:data",
                requireArguments().getBundle("norvovia:BaseDialogFragment:data"));

        getParentFragmentManager().setFragmentResult(requestKey, bundle);
    }

}
