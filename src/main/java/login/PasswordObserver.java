/*
 * Observes the change password view model and keeps one of two derived values current, the mode
 * choosing which. Mode 0 rewrites the confirmation error, and any other mode rewrites the submit
 * enabled flag.
 */
package login;

import androidx.lifecycle.Observer;

import com.norvovia.read.R;

public final class PasswordObserver implements Observer {
    // 0 validates the password confirmation, any other value updates the submit state
    private final int mode;
    private final ChangePasswordFragment.ChangePasswordViewModel viewModel;

    public PasswordObserver(final ChangePasswordFragment.ChangePasswordViewModel viewModel, final int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(final Object o) {
        switch (mode) {
            case 0: {
                String text;
                // The error text is set when the new password differs from the current password
                // value and cleared to an empty string when they match; a null new password
                // throws.
                if (!((String)viewModel.getNewPassword().getValue()).equals(viewModel.getCurrentPassword().getValue())) {
                    text =viewModel.getString(R.string.password_validation_confirmation) ;
                } else {
                    text = "";
                }
                viewModel.getConfirmationError().setValue(text);
                return;
            }
            default: {
                // Submit is enabled only when a password policy is present and no request id is
                // held, e.g. a policy with a pending request gives false.
                final boolean enabled = viewModel.getPasswordPolicy().getValue() != null && viewModel.getRequestId().getValue() == null;
                viewModel.getSubmitEnabled().setValue(enabled);
                return;
            }
        }
    }
}
