package app.auth.ui;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvovia.read.R;

import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import login.ChangePasswordFragment.ChangePasswordViewModel;

/**
 * Base for the change-password form, with username and password inputs, their layouts, and submit
 * and cancel buttons. The names are the other way round: the mapper passes the form's "Back" view as
 * submitButton and its "Change password" button as cancelButton. viewModel may be null; the subclass
 * checks it.
 */
public abstract class CredentialsFormBinding extends ViewDataBinding {
   public static final int DEFAULT_ID;
   public ChangePasswordViewModel viewModel;
   public final Button submitButton;
   public final Button cancelButton;
   public final TextInputEditText usernameInput;
   public final TextInputEditText passwordInput;
   public final TextInputLayout usernameLayout;
   public final TextInputLayout passwordLayout;

   static {
      DEFAULT_ID = 0;
   }

   public CredentialsFormBinding(Object component, View root, Button submitButton, Button cancelButton, TextInputEditText usernameInput, TextInputEditText passwordInput, TextInputLayout usernameLayout, TextInputLayout passwordLayout) {
      super(component, root, 5);
      this.submitButton = submitButton;
      this.cancelButton = cancelButton;
      this.usernameInput = usernameInput;
      this.passwordInput = passwordInput;
      this.usernameLayout = usernameLayout;
      this.passwordLayout = passwordLayout;
   }

   public static CredentialsFormBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static CredentialsFormBinding bind(View view, Object component) {
      return (CredentialsFormBinding) bind(component, view, R.layout.fragment_change_password);
   }
}
