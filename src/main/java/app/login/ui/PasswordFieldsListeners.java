package app.login.ui;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

import auth.ui.AuthFormState;

/**
 * The two-way bindings of the password fields (authentication_form): the typed text goes to the
 * model's authCode, the check box to its rememberDevice. Nothing happens while no model is set.
 */
public final class PasswordFieldsListeners implements InverseBindingListener, CompoundButton.OnCheckedChangeListener {
    private final PasswordFieldsBindingImpl binding;

    public PasswordFieldsListeners(PasswordFieldsBindingImpl binding) {
        this.binding = binding;
    }

    @Override
    public void onChange() {
        AuthFormState model = binding.model;
        if (model != null) {
            model.authCode.setValue(String.valueOf(binding.textInput.getText()));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AuthFormState model = binding.model;
        if (model != null) {
            model.rememberDevice.setValue(checked);
        }
    }
}
