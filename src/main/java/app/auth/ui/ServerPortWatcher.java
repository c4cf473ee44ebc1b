package app.auth.ui;

import android.widget.TextView;

import com.norvovia.common.model.NonNullMutableLiveData;

import login.LoginFragment.LoginViewModel;

/**
 * Copies the port input text into the view model's port as a string; no number parsing happens
 * here.
 */
public final class ServerPortWatcher implements c0.f_2 {
    public final ServerFormBindingImpl form;

    public ServerPortWatcher(ServerFormBindingImpl form) {
        this.form = form;
    }

    @Override
    public final void onChange() {
        ServerFormBinding binding = this.form;
        String text = ((TextView) binding.portInput).getText().toString();
        LoginViewModel viewModel = binding.viewModel;
        // Nothing is stored while no view model or port data is bound.
        if (viewModel != null) {
            NonNullMutableLiveData port = viewModel.port;
            if (port != null) {
                port.setValue(text);
            }
        }
    }
}
