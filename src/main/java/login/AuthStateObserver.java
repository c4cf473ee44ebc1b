/*
 * Reacts to LiveData changes for an authentication fragment, with the mode given to the
 * constructor choosing how the changed value is read. In mode 0 each authentication state leads to
 * navigation: to the routes screen, to the change password screen, or to the server's login page
 * in a browser followed by the login dialog. Any other mode treats the value as a boolean flag and
 * moves focus to the password field when it is true.
 */
package login;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.network.ApiEndpoint;
import app.network.ServerUtil;
import auth.ui.AuthState;
import com.norvovia.read.R;
import auth.AuthenticationService;

public final class AuthStateObserver implements Observer {
    // 0 observes the authentication state, any other value a boolean flag
    private final int mode;
    private final AuthenticationFragment fragment;

    public AuthStateObserver(final AuthenticationFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o) {
        // The mode fixes the value's expected type, so pairing a mode with the wrong LiveData ends
        // in a ClassCastException.
        switch (mode) {
            case 0: {
                final AuthState state = (AuthState)o;
                if (state == AuthState.AUTHENTICATED) {
                    LoginHelper.openRoutesActivity(fragment.requireActivity(), false);
                } else if (state == AuthState.AUTHENTICATED_PASSWORD_EXPIRED) {
                    final FragmentManager fragmentManager = fragment.getParentFragmentManager();
                    // Removes the authentication entry and every entry above it before the change
                    // password screen is added, so back does not lead to it.
                    fragmentManager.popBackStack("AuthenticationFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentManager.beginTransaction()
                            .replace(R.id.main_container, ChangePasswordFragment.class,
                                    null)
                            .addToBackStack("ChangePasswordFragment")
                            .commit();
                } else if (state == AuthState.OPEN_SERVER_REQUESTED) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    final AuthenticationService service = fragment.appComponent;
                    final ApiEndpoint endpoint = ApiEndpoint.GET_LOGIN_PAGE;
                    // The server's login page: the URL format filled with protocol, address and
                    // port, with no extra parameters.
                    intent.setData(Uri.parse(ServerUtil.buildSignedUrl(service.urlFormat, service.protocol, service.address, service.port, endpoint, null)));
                    fragment.startActivity(intent);
                    LoginFragment.showLogin(fragment.getParentFragmentManager());
                }
                // Any other state leaves the screen unchanged.
                return;
            }
            default: {
                // Unboxing throws if the posted value is null.
                final boolean enabled = (Boolean)o;
                if (enabled) {
                    // After a failed request the code input gets the focus again, 100 ms later.
                    fragment.binding.passwordFields.container.postDelayed(
                            () -> fragment.binding.passwordFields.textInput.requestFocus(), 100L);
                }
                return;
            }
        }
    }
}
