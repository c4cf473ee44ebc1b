/*
 * Receives the outcome of an interactive Azure sign-in started from the login screen. On success
 * it stores the signed-in account on the application object and passes the username's local part
 * and the access token to the login fragment; an error is logged and, like a cancel, shown as a
 * long toast.
 */
package login;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import app.logs.AppLogger;
import app.shell.AppComponent;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalException;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.R;

/**
 * Implements methods to handle callback event from Azure client.
 */
public final class AzureAuthCallback implements AuthenticationCallback {

    private final LoginFragment fragment;
    private final Context context;

    public AzureAuthCallback(final LoginFragment fragment, final Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onSuccess(final IAuthenticationResult authenticationResult) {
        ((BaseReadApplication) (AppComponent) (Application) context.getApplicationContext()).account = authenticationResult.getAccount();
        fragment.login(
                authenticationResult.getAccount().getUsername().split("@")[0],
                authenticationResult.getAccessToken(),
                true, false
        );
    }

    @Override
    public void onError(final MsalException e) {
        AppLogger.ErrorReporter.error("LoginFragment", "Azure error: " + e.getMessage());
        Toast.makeText(context, fragment.getString(R.string.azure_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, fragment.getString(R.string.azure_login_cancelled), Toast.LENGTH_LONG).show();
    }
}
