/*
 * Inverse-binding listener that CredentialsFormBindingImpl attaches to passwordInput on a full
 * rebind, keeping the model's password equal to the field's text.
 */
package app.auth.ui;

import androidx.databinding.InverseBindingListener;

import android.widget.TextView;

import com.norvovia.common.model.NonNullMutableLiveData;

import login.ChangePasswordFragment.ChangePasswordViewModel;

public final class PasswordWatcher implements InverseBindingListener {
    public final CredentialsFormBindingImpl form;

    /**
     * Constructor.
     * @param form impl.
     */
    public PasswordWatcher(CredentialsFormBindingImpl form) {
        this.form = form;
    }

    /**
     * Copies the entered password into the view model.
     */
    @Override
    public final void onChange() {
        CredentialsFormBinding binding = this.form;
        String text = ((TextView) binding.passwordInput).getText().toString();
        ChangePasswordViewModel viewModel = binding.viewModel;
        // A null view model or password LiveData drops the edit; nothing is stored to apply later.
        if (viewModel != null) {
            NonNullMutableLiveData password = viewModel.password;
            if (password != null) {
                password.setValue(text);
            }
        }
    }
}
