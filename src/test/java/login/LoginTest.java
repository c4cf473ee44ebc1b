/*
 * Tests the login form's flows against an in-process read server: password login, two-factor code,
 * offline login, expired password, biometric login and HTTPS certificate handling. Each test
 * starts the server on a free port and points a fresh app at it. Logins go through
 * AppHost.typeAndLogIn or the form's views. screen() waits for the fragment that the login
 * activity shows in main_container. Success is judged by the next started activity being
 * RoutesActivity. Some tests change the app's server URL or stop the server, and the offline test
 * restarts it so stopServer can stop it.
 */
package login;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;


import com.norvovia.common.enums.Permissions;
import com.norvovia.read.AppHost;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
import com.norvovia.read.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.adapter.UserPermissions;
import app.meter.AppSettings;
import com.norvovia.read.routes.RoutesActivity;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;

import static com.norvovia.read.AppHost.await;
import static com.norvovia.read.AppHost.shows;
import static com.norvovia.read.AppHost.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the login form against the read server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final ReadServer server = new ReadServer();
    private HiltReadApplicationImpl app;

    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void startServer() throws Exception {
        int port = server.start(0);
        // The app is pointed at the port the server actually bound.
        app = AppHost.start(port);
    }

    @After
    public void stopServer() {
        // The app stops before the server, so no request of the app is left pending against a
        // stopped server.
        AppHost.stop();
        server.stop();
    }

    private LoginActivity typeAndLogIn(String login, String password) {
        return AppHost.typeAndLogIn(app, login, password).get();
    }


    /** The fragment of the form that the login screen shows now, once it is of the given type. */
    private static <T extends Fragment> T screen(LoginActivity activity, Class<T> type) throws InterruptedException {
        // Polls until main_container holds a fragment of the given type whose view has been
        // created, and returns it cast.
        return await(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
            return type.isInstance(shown) && shown.getView() != null ? type.cast(shown) : null;
        });
    }



    private static void assertOpensRoutes(LoginActivity activity) throws InterruptedException {
        Intent next = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(RoutesActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rightPasswordOpensTheRoutes() throws Exception {
        server.addUser("reader", "secret1");
        LoginActivity activity = typeAndLogIn("reader", "secret1");
        assertOpensRoutes(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordAndEmptyLoginAreRefused() throws Exception {
        server.addUser("reader", "secret1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        // Lets the form finish laying out before the fields are filled.
        ShadowLooper.idleMainLooper();
        ((TextView) activity.findViewById(R.id.login)).setText("reader");
        TextView password = activity.findViewById(R.id.password);
        password.setText("secret2");
        // Done on the keyboard logs in as the button does.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitText(activity, R.string.login_wrong_login_or_password);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused login stores no local user, so a later offline login has nothing to check
        // against.
        assertNull(app.database.getUser("reader"));

        // An empty login name starts no login at all.
        ((TextView) activity.findViewById(R.id.password)).setText("secret1");
        ((TextView) activity.findViewById(R.id.login)).setText("");
        activity.findViewById(R.id.doLogin).performClick();
        LoginFragment form = screen(activity, LoginFragment.class);
        // With an empty login name, no request id is ever set on the form's view model.
        assertNull(form.viewModel.getRequestId().getValue());
    }

    @Test
    public void offlineLoginChecksTheStoredPassword() throws Exception {
        // The server gives the user the change-key permission, which the offline login must
        // restore later.
        server.addUser("reader", "secret1").permissions = Permissions.CAN_CHANGE_KEY.getValue();
        LoginActivity online = typeAndLogIn("reader", "secret1");
        await(() -> shadowOf(online).getNextStartedActivity());
        assertEquals(List.of(Permissions.CAN_CHANGE_KEY), UserPermissions.getInstance().permissions);
        // With the server stopped, the next logins can only check the password stored by the
        // online login.
        server.stop();
        // Cleared so that the assertion below proves the permissions were restored from storage.
        UserPermissions.getInstance().permissions.clear();

        LoginActivity wrong = typeAndLogIn("reader", "secret2");
        awaitText(wrong, R.string.login_wrong_login_or_password);
        LoginActivity right = typeAndLogIn("reader", "secret1");
        assertOpensRoutes(right);
        // The permissions that the server gave last are the user's offline too.
        assertEquals(List.of(Permissions.CAN_CHANGE_KEY), UserPermissions.getInstance().permissions);
        // Restarted on the same port so stopServer has a running server to stop.
        server.start(Integer.parseInt(app.serverUrl.port));
    }

    @Test
    public void twoFactorCodeIsAskedAndChecked() throws Exception {
        ReadServer.Account account = server.addUser("reader", "secret1");
        account.twoFactor = true;
        LoginActivity activity = typeAndLogIn("reader", "secret1");
        AuthenticationFragment codeForm = screen(activity, AuthenticationFragment.class);
        // The newest outbox message is the code sent for this login.
        String code = account.outbox.get(account.outbox.size() - 1);

        // Changes only the first digit, so the code always differs: "123456" becomes "223456", and
        // any other first digit becomes "1".
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        codeForm.binding.passwordFields.textInput.setText(wrong);
        codeForm.binding.primaryButton.performClick();
        String invalid = activity.getString(R.string.authentication_code_invalid);
        // The error shows on the code field, and no activity is started.
        await(() -> invalid.equals(String.valueOf(codeForm.binding.passwordFields.inputLayout.getError())) ? Boolean.TRUE : null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        codeForm.binding.passwordFields.textInput.setText(code);
        codeForm.binding.primaryButton.performClick();
        assertOpensRoutes(activity);
    }

    @Test
    public void expiredPasswordIsChangedAgainstThePolicy() throws Exception {
        ReadServer.Account account = server.addUser("reader", "secret1");
        account.passwordExpired = true;
        LoginActivity activity = typeAndLogIn("reader", "secret1");
        ChangePasswordFragment form = screen(activity, ChangePasswordFragment.class);
        // The password policy loads asynchronously, and validation needs it.
        await(() -> form.viewModel.getPasswordPolicy().getValue());
        View root = form.requireView();
        TextInputLayout newPassword = AppHost.showing(root, activity.getString(R.string.h_new_password), TextInputLayout.class);
        TextInputLayout confirmation = AppHost.showing(root, activity.getString(R.string.h_confirm_password), TextInputLayout.class);
        Button change = AppHost.showing(root, activity.getString(R.string.h_change_password), Button.class);

        // Each message shows under its own field.
        newPassword.getEditText().setText("short1");
        confirmation.getEditText().setText("short2");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.password_validation_too_short, 8), String.valueOf(newPassword.getError()));
        assertEquals(activity.getString(R.string.password_validation_confirmation), String.valueOf(confirmation.getError()));
        // Neither the button nor Done on the keyboard sends it, and the form stays.
        change.performClick();
        confirmation.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An invalid form sends nothing, so no request id is set.
        assertNull(form.viewModel.getRequestId().getValue());
        ShadowLooper.idleMainLooper();
        assertEquals(form, activity.getSupportFragmentManager().findFragmentById(R.id.main_container));

        // Back returns to the login form with nothing sent.
        newPassword.getEditText().setText("longer2secret");
        confirmation.getEditText().setText("longer2secret");
        AppHost.showing(root, activity.getString(R.string.back), Button.class).performClick();
        screen(activity, LoginFragment.class);
        // Back sent nothing, so the server still holds the old password.
        assertEquals("secret1", account.password);

        // The password is still expired, so logging in again brings the change form back.
        LoginActivity second = typeAndLogIn("reader", "secret1");
        ChangePasswordFragment again = screen(second, ChangePasswordFragment.class);
        await(() -> again.viewModel.getPasswordPolicy().getValue());
        root = again.requireView();
        AppHost.showing(root, activity.getString(R.string.h_new_password), TextInputLayout.class).getEditText().setText("longer2secret");
        AppHost.showing(root, activity.getString(R.string.h_confirm_password), TextInputLayout.class).getEditText().setText("longer2secret");
        AppHost.showing(root, activity.getString(R.string.h_change_password), Button.class).performClick();
        screen(second, LoginFragment.class);
        assertEquals("longer2secret", account.password);
        // A successful change also clears the expired flag on the server, so the new password logs
        // in normally below.
        assertFalse(account.passwordExpired);

        assertOpensRoutes(typeAndLogIn("reader", "longer2secret"));
    }

    @Test
    public void biometricLoginUsesThePasswordStoredWhenEnabled() throws Exception {
        server.addUser("reader", "secret1");
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        LoginActivity first = typeAndLogIn("reader", "secret1");
        Intent next = await(() -> shadowOf(first).getNextStartedActivity());
        // The routes screen reminds of the biometric login once; "Enable" stores the password for it.
        RoutesActivity routes = Robolectric.buildActivity(RoutesActivity.class, next).setup().get();
        // The reminder appears asynchronously as a tagged dialog fragment; its positive button is
        // "Enable".
        DialogFragment reminder = await(() -> (DialogFragment) routes.getSupportFragmentManager().findFragmentByTag("ConfirmationDialogFragment"));
        ((AlertDialog) reminder.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppSettings.isBiometricLoginEnabled());

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        ((TextView) second.findViewById(R.id.login)).setText("reader");
        // Only the login name is typed. The password comes from what was stored when the biometric
        // login was enabled.
        second.findViewById(R.id.doBiometricLogin).performClick();
        ShadowLooper.idleMainLooper();
        // Completes the prompt that the biometric button opened.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertOpensRoutes(second);
    }

    @Test
    public void unknownCertificateIsAcceptedOnProceed() throws Exception {
        // This test's own HTTPS server, whose certificate the app does not know.
        ReadServer inHouse = new ReadServer();
        inHouse.addUser("reader", "secret1");
        app.serverUrl.port = String.valueOf(inHouse.startHttps(0));
        app.serverUrl.protocol = "https";
        // Reset so the certificate check runs and the warning appears.
        BaseReadApplication.certErrorsIgnored = false;
        try {
            LoginActivity activity = typeAndLogIn("reader", "secret1");
            LoginFragment form = screen(activity, LoginFragment.class);
            // The warning is a child dialog of the login form, and no activity starts until it is
            // accepted.
            DialogFragment warning = await(() -> (DialogFragment) form.getChildFragmentManager().findFragmentByTag("ConfirmationDialogFragment"));
            assertNull(shadowOf(activity).getNextStartedActivity());
            ((AlertDialog) warning.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertOpensRoutes(activity);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the HTTPS server running.
            inHouse.stop();
        }
    }

    @Test
    public void certificateOfAnotherHostIsRefusedWithoutProceed() throws Exception {
        ReadServer inHouse = new ReadServer();
        inHouse.addUser("reader", "secret1");
        app.serverUrl.port = String.valueOf(inHouse.startHttps(0));
        app.serverUrl.protocol = "https";
        // The certificate names 127.0.0.1 only.
        app.serverUrl.address = "localhost";
        // The stored address preference is changed too, so the app uses "localhost".
        AppSettings.getPreferences().putStringForResource(R.string.key_server_address, "localhost");
        BaseReadApplication.certErrorsIgnored = false;
        try {
            LoginActivity activity = typeAndLogIn("reader", "secret1");
            awaitText(activity, R.string.invalid_ssl_certificate);
            // A host name mismatch is refused outright, with no dialog offering to proceed.
            assertNull(screen(activity, LoginFragment.class).getChildFragmentManager().findFragmentByTag("ConfirmationDialogFragment"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            inHouse.stop();
        }
    }
}
