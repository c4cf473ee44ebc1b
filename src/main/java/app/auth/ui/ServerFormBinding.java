package app.auth.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import login.LoginFragment.LoginViewModel;

/**
 * Base for the server form, with host and port inputs, their layouts and three Buttons. The
 * subclass sets visibility and enabled state on them. viewModel may be null.
 */
public abstract class ServerFormBinding extends c0.k {
   public static final int DEFAULT_ID;
   public LoginViewModel viewModel;
   public final Button messageInput;
   public final Button nextButton;
   public final Button nextLayout;
   public final AutoCompleteTextView serverInput;
   public final TextInputLayout serverLayout;
   public final TextInputEditText portInput;
   public final TextInputLayout portLayout;

   static {
      DEFAULT_ID = 0;
   }

   public ServerFormBinding(c0.d_2 component, View root, Button messageInput, Button nextButton, Button nextLayout, AutoCompleteTextView serverInput, TextInputLayout serverLayout, TextInputEditText portInput, TextInputLayout portLayout) {
      super(component, root, 7);
      this.messageInput = messageInput;
      this.nextButton = nextButton;
      this.nextLayout = nextLayout;
      this.serverInput = serverInput;
      this.serverLayout = serverLayout;
      this.portInput = portInput;
      this.portLayout = portLayout;
   }
}
