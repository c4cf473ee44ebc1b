package app.auth.ui;

import com.norvovia.common.model.NonNullMutableLiveData;

import login.LoginFragment.LoginViewModel;

/**
 * Copies the server input text into the view model's host as it is typed.
 */
public final class ServerNameWatcher implements c0.f_2 {
    public final ServerFormBindingImpl form;

    public ServerNameWatcher(ServerFormBindingImpl form) {
        this.form = form;
    }

    @Override
    public final void onChange() {
        ServerFormBinding binding = this.form;
        String text = binding.serverInput.getText().toString();
        LoginViewModel viewModel = binding.viewModel;
        // Nothing is stored while no view model or host data is bound.
        if (viewModel != null) {
            NonNullMutableLiveData host = viewModel.host; // host name

            if (host != null) {
                host.setValue(text);
            }
        }
    }
}
