/*
 * Shows a message with the base class's default buttons but needs no request key. readRequestKey
 * does nothing, so requestKey stays null, and since no button hook is overridden, clicks report no
 * result.
 */
package app.dialog;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/**
 * Simple message dialog fragment that takes only a message text.
 */
public class MessageOnlyDialogFragment
    extends BaseDialogFragment<MessageOnlyDialogFragment> {

    @Override
    public final MessageOnlyDialogFragment self() {
        return this;
    }

    @Override
    public final void buildDialog(final Bundle savedInstanceState, final AlertDialog.Builder builder, final Bundle args) {
        // Same message rule as MessageDialogFragment: text before a resource id, and an error when
        // neither is given.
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

    @Override
    public final void readRequestKey(final Bundle args) {
        // No-op
    }

}
