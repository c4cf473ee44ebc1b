package app.auth.ui;

import androidx.databinding.InverseBindingListener;

import com.norvovia.common.model.NonNullMutableLiveData;

import login.LoginFragment.LoginViewModel;

/**
 * Copies the login name input (serverInput) text into the view model's login as it is typed.
 */
public final class ServerNameWatcher implements InverseBindingListener {
    public final ServerFormBindingImpl form;

    public ServerNameWatcher(ServerFormBindingImpl form) {
        this.form = form;
    }

    @Override
    public final void onChange() {
        ServerFormBinding binding = this.form;
        String text = binding.serverInput.getText().toString();
        LoginViewModel viewModel = binding.viewModel;
        // Nothing is stored while no view model or login data is bound.
        if (viewModel != null) {
            NonNullMutableLiveData host = viewModel.login; // login name

            if (host != null) {
                host.setValue(text);
            }
        }
    }
}
