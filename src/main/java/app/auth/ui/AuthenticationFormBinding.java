/*
 * Declares the authentication layout's view references (two buttons and an included
 * password-fields binding) and the AuthFormState slot that the generated subclass binds to them.
 * Both bind overloads attach to an existing fragment_authentication root rather than inflating
 * one, and the one-argument form uses the default binding component.
 */
package app.auth.ui;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvovia.read.R;

import android.view.View;
import android.widget.Button;

import app.login.ui.PasswordFieldsBinding;
import auth.ui.AuthFormState;

public abstract class AuthenticationFormBinding extends ViewDataBinding {
    public static final int DEFAULT_ID;
    public AuthFormState viewModel;
    public final Button primaryButton;
    public final PasswordFieldsBinding passwordFields;
    public final Button secondaryButton;

    static {
        DEFAULT_ID = 0;
    }

    public AuthenticationFormBinding(Object component, View root, Button primaryButton, PasswordFieldsBinding passwordFields, Button secondaryButton) {
        // 4 is the number of local observable fields, matching the four LiveData registration
        // slots the subclass uses.
        super(component, root, 4);
        this.primaryButton = primaryButton;
        this.passwordFields = passwordFields;
        this.secondaryButton = secondaryButton;
    }

   public static AuthenticationFormBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static AuthenticationFormBinding bind(View view, Object component) {
      return (AuthenticationFormBinding) bind(component, view, R.layout.fragment_authentication);
   }
}
