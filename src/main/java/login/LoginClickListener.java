/*
 * Starts a login from one of three controls on the login screen, picked by the mode given to the
 * constructor. The plain button sends the typed login and password to the fragment's login method;
 * the Azure button begins an interactive sign-in whose result reaches AzureAuthCallback; any other
 * mode runs a biometric check and then logs in with the stored password. The two booleans passed
 * to login differ by path: false and false here, true and false from the Azure callback, false and
 * true after the biometric check.
 */
package login;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.logs.AppLogger;
import app.biometric.BiometricLoginHelper;
import app.shell.AppComponent;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.Prompt;
import com.microsoft.identity.client.SignInParameters;
import com.norvovia.read.BaseReadApplication;

public final class LoginClickListener implements View.OnClickListener {
    // 0 is the login button, 1 the Azure login button, any other value the biometric login
    private final int mode;
    private final LoginFragment fragment;

    public LoginClickListener(final LoginFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        switch (mode) {
            case 0: {
                AppLogger.ErrorReporter.info("LoginFragment", "Login button click");
                // Both values are trimmed, so a null login or password throws here.
                fragment.login(((String) fragment.viewModel.login.getValue()).trim(), ((String) fragment.viewModel.password.getValue()).trim(), false, false) ;
                return;
            }
            case 1: {
                AppLogger.ErrorReporter.info("LoginFragment", "Azure login button clicked");
                final FragmentActivity activity = fragment.requireActivity();
                final Context context = fragment.requireContext();
                final AzureAuthCallback callback = new AzureAuthCallback(fragment, context);
                final ISingleAccountPublicClientApplication client = ((BaseReadApplication) (AppComponent) (Application) activity.getApplicationContext()
                        .getApplicationContext()).authClient;
                // Only start a sign-in when no account is signed in yet
                if (client != null && ((BaseReadApplication) (AppComponent) (Application) activity.getApplicationContext()
                        .getApplicationContext()).account == null) {
                    // Prompt.LOGIN makes the user enter credentials, and User.Read is the only
                    // scope requested; with no client nothing happens.
                    client.signIn(SignInParameters.builder().withActivity(activity).withCallback(callback).withPrompt(Prompt.LOGIN)
                            .withScope("User.Read").build());
                }
                return;
            }
            default: {
                // A recognised finger logs in the typed user with the stored password.
                BiometricLoginHelper.authenticate(fragment.requireActivity(), () -> {
                    // Unlike the button path, the login value is passed untrimmed.
                    fragment.login(fragment.viewModel.login.getValue(), BiometricLoginHelper.getPassword(), false, true);
                    return null;
                });
                return;
            }
        }
    }
}
