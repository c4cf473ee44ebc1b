package app.auth.ui;

import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import com.norvovia.common.model.NonNullMutableLiveData;

import login.LoginFragment.LoginViewModel;

/**
 * Copies the password input (portInput) text into the view model's password as it is typed.
 */
public final class ServerPortWatcher implements InverseBindingListener {
    public final ServerFormBindingImpl form;

    public ServerPortWatcher(ServerFormBindingImpl form) {
        this.form = form;
    }

    @Override
    public final void onChange() {
        ServerFormBinding binding = this.form;
        String text = ((TextView) binding.portInput).getText().toString();
        LoginViewModel viewModel = binding.viewModel;
        // Nothing is stored while no view model or password data is bound.
        if (viewModel != null) {
            NonNullMutableLiveData port = viewModel.password;
            if (port != null) {
                port.setValue(text);
            }
        }
    }
}
