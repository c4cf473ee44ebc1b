/*
 * Holds the views and view model that CredentialsFormBindingImpl fills and observes. The
 * constructor passes 5 as the count of observed LiveData slots, one for each field the subclass
 * registers. The bind overloads attach to an existing fragment_change_password root, and the
 * one-argument form uses DataBindingUtil's default component.
 */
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
 * Base for the change-password form, with username and password inputs, their layouts, and its
 * "Back" and "Change password" buttons. viewModel may be null; the subclass checks it.
 */
public abstract class CredentialsFormBinding extends ViewDataBinding {
   public static final int DEFAULT_ID;
   /**
    * Read by both text watchers on every keystroke; while it is null, their edits are dropped.
    */
   public ChangePasswordViewModel viewModel;
   public final Button backButton;
   public final Button changeButton;
   public final TextInputEditText usernameInput;
   public final TextInputEditText passwordInput;
   public final TextInputLayout usernameLayout;
   public final TextInputLayout passwordLayout;

   static {
      DEFAULT_ID = 0;
   }

   public CredentialsFormBinding(Object component, View root, Button backButton, Button changeButton, TextInputEditText usernameInput, TextInputEditText passwordInput, TextInputLayout usernameLayout, TextInputLayout passwordLayout) {
      super(component, root, 5);
      this.backButton = backButton;
      this.changeButton = changeButton;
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
