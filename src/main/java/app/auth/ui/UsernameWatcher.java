/*
 * Inverse-binding listener that CredentialsFormBindingImpl attaches to usernameInput on a full
 * rebind, keeping the model's username equal to the field's text.
 */
package app.auth.ui;

import androidx.databinding.InverseBindingListener;

import android.widget.TextView;

import com.norvovia.common.model.NonNullMutableLiveData;

import login.ChangePasswordFragment.ChangePasswordViewModel;

public final class UsernameWatcher implements InverseBindingListener {
    public final CredentialsFormBindingImpl form;

    public UsernameWatcher(CredentialsFormBindingImpl form) {
        this.form = form;
    }

    /**
     * Copies the entered user name into the view model.
     */
    @Override
    public final void onChange() {
        CredentialsFormBinding binding = this.form;
        String text = ((TextView) binding.usernameInput).getText().toString();
        ChangePasswordViewModel viewModel = binding.viewModel;
        // A null view model or username LiveData drops the edit rather than storing it.
        if (viewModel != null) {
            NonNullMutableLiveData userName = viewModel.username;
            if (userName != null) {
                userName.setValue(text);
            }
        }
    }
}
