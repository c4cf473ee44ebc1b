/*
 * Tests the Azure button of the login form with Azure AD sign-in routed to an in-process AzureAd
 * object. The MsalHost shadow redirects MSAL's static client factory to AzureAd.current. The test
 * sets that before the app starts and gives the same object to the read server, so the server can
 * accept the token the app obtains. signInWith chooses what the sign-in page submits, and the test
 * then taps the button and checks either the routes screen and selected user or the error toasts.
 */
package login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.norvovia.read.AppHost;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
import com.norvovia.read.login.LoginActivity;
import com.norvovia.read.routes.RoutesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;


import stubs.azure.AzureAd;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;

import static com.norvovia.read.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with the Azure button of the login form: Azure AD (stand-in), then the read server with its token. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AzureLoginTest.MsalHost.class)
public class AzureLoginTest {
    /** The host's part: MSAL's client factory reaches the Azure AD stand-in. */
    @Implements(value = PublicClientApplication.class, isInAndroidSdk = false)
    public static class MsalHost {
        /**
         * Replaces the static factory, so the app's single-account client is created by
         * AzureAd.current instead of MSAL's own code.
         */
        @Implementation
        protected static void createSingleAccountPublicClientApplication(Context context, int configFile,
                IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
            AzureAd.current.createSingleAccountApplication(context, configFile, listener);
        }
    }

    private final ReadServer server = new ReadServer();
    /**
     * The Azure account differs from the server user "anna"; the success test checks that the
     * server login ends with the server user selected.
     */
    private final AzureAd azure = new AzureAd().addUser("anna@contoso.example", "azure-secret1");
    private HiltReadApplicationImpl app;

    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void startServer() throws Exception {
        // Set before AppHost.start, so any client the app creates goes to this test's instance.
        AzureAd.current = azure;
        // The server shares the same AzureAd, so it can check tokens that this instance issued.
        server.azure = azure;
        server.addUser("anna", "server-secret1");
        int port = server.start(0);
        app = AppHost.start(port);
    }

    @After
    public void stopServer() {
        server.stop();
    }


    /** Opens the login form and taps the Azure button once the form shows it. */
    private LoginActivity tapAzureButton() throws InterruptedException {
        // The button is shown asynchronously, so the test waits until it is visible before
        // clicking.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        View button = await(() -> {
            View shown = activity.findViewById(R.id.azureLogin);
            return shown != null && shown.getVisibility() == View.VISIBLE ? shown : null;
        });
        button.performClick();
        return activity;
    }

    @Test
    public void azureSignInLogsInOnTheServerAndOpensTheRoutes() throws Exception {
        // Chooses the credentials the sign-in page submits when the button is tapped.
        azure.signInWith("anna@contoso.example", "azure-secret1");
        LoginActivity activity = tapAzureButton();
        Intent next = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(RoutesActivity.class.getName(), next.getComponent().getClassName());
        // The selected key is the server's user name, not the Azure account.
        assertEquals("anna", app.selectedKey);
    }

    @Test
    public void refusedOrCancelledSignInLogsNobodyIn() throws Exception {
        // A wrong password leads to the generic Azure error toast.
        azure.signInWith("anna@contoso.example", "wrong");
        LoginActivity activity = tapAzureButton();
        String error = activity.getString(R.string.azure_error);
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null);

        // No user name entered: the sign-in page was closed.
        activity.findViewById(R.id.azureLogin).performClick();
        String cancelled = activity.getString(R.string.azure_login_cancelled);
        await(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null);
        // Neither attempt starts another activity or leaves an account set on the app.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(app.account);
    }
}
