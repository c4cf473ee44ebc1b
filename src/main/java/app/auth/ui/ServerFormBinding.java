package app.auth.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvovia.read.R;

import login.LoginFragment.LoginViewModel;

/**
 * Base for the login form (fragment_login): the login name input (serverInput) and the password
 * input (portInput), their layouts, the log-in (nextLayout), biometric log-in (nextButton) and Azure
 * log-in (messageInput) buttons, and the back and help buttons. The subclass sets visibility and
 * enabled state on them. viewModel may be null.
 */
public abstract class ServerFormBinding extends ViewDataBinding {
   public static final int DEFAULT_ID;
   public LoginViewModel viewModel;
   public final Button messageInput;
   public final Button nextButton;
   public final Button nextLayout;
   public final AutoCompleteTextView serverInput;
   public final TextInputLayout serverLayout;
   public final TextInputEditText portInput;
   public final TextInputLayout portLayout;
   public final ImageButton backButton;
   public final ImageButton helpButton;

   static {
      DEFAULT_ID = 0;
   }

   public ServerFormBinding(Object component, View root, Button messageInput, Button nextButton, Button nextLayout, AutoCompleteTextView serverInput, TextInputLayout serverLayout, TextInputEditText portInput, TextInputLayout portLayout, ImageButton backButton, ImageButton helpButton) {
      super(component, root, 7);
      this.messageInput = messageInput;
      this.nextButton = nextButton;
      this.nextLayout = nextLayout;
      this.serverInput = serverInput;
      this.serverLayout = serverLayout;
      this.portInput = portInput;
      this.portLayout = portLayout;
      this.backButton = backButton;
      this.helpButton = helpButton;
   }

   public static ServerFormBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static ServerFormBinding bind(View view, Object component) {
      return (ServerFormBinding) bind(component, view, R.layout.fragment_login);
   }
}
