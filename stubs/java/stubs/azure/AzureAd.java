/*
 * Stand-in for Azure AD sign-in (Microsoft's identity platform), which can't be had here. It stands
 * behind the MSAL interfaces that the app calls: createSingleAccountApplication does what MSAL's
 * PublicClientApplication.createSingleAccountPublicClientApplication does (the host points that call
 * here) and hands over a single-account client. Its sign-in page is the run's part: the user name and
 * password entered next (signInWith), or none, which cancels. It keeps the tenant and application
 * registration, its users with passwords, and the access tokens it issued, which the read server
 * stand-in checks (userOf). Answers reach the callbacks on the main thread, as MSAL's do.
 */
package stubs.azure;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.CurrentAccountResult;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ICurrentAccountResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PoPAuthenticationScheme;
import com.microsoft.identity.client.Prompt;
import com.microsoft.identity.client.PublicClientApplicationConfiguration;
import com.microsoft.identity.client.SignInParameters;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;
import com.microsoft.identity.common.internal.authorities.AzureActiveDirectoryAudienceDeserializer;
import com.microsoft.identity.common.java.authorities.Authority;
import com.microsoft.identity.common.java.authorities.AuthorityDeserializer;
import com.microsoft.identity.common.java.authorities.AzureActiveDirectoryAudience;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AzureAd {
    /** The sign-in service that the app's MSAL calls reach. */
    public static volatile AzureAd current;

    public final String tenantId = UUID.randomUUID().toString();
    public final String applicationId = UUID.randomUUID().toString();
    /** Passwords by user name (user@domain). */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** The user names by the access tokens issued to them. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** What the user enters on the sign-in page next (user name, password); null cancels the page. */
    private volatile String[] nextSignIn;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AzureAd addUser(String userName, String password) {
        users.put(userName, password);
        return this;
    }

    public void signInWith(String userName, String password) {
        nextSignIn = new String[]{userName, password};
    }

    /** The user that the stand-in issued the token to, or null. */
    public String userOf(String accessToken) {
        return accessToken == null ? null : tokens.get(accessToken);
    }

    /** Reads the configuration file as MSAL does and hands a client to the listener. */
    public void createSingleAccountApplication(Context context, int configFile, IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        // Only parses the file; MSAL also checks the configuration, such as its redirect URI, and
        // reports a fault through the listener's onError, which this never calls; a parse failure
        // throws to the caller.
        PublicClientApplicationConfiguration configuration = new GsonBuilder()
                .registerTypeAdapter(Authority.class, new AuthorityDeserializer())
                .registerTypeAdapter(AzureActiveDirectoryAudience.class, new AzureActiveDirectoryAudienceDeserializer()).create()
                .fromJson(new InputStreamReader(context.getResources().openRawResource(configFile), StandardCharsets.UTF_8), PublicClientApplicationConfiguration.class);
        main.post(() -> listener.onCreated(new Client(configuration)));
    }

    private Result issue(IAccount account, List<String> scopes) {
        // A random UUID, not a signed JWT as Azure AD issues; userOf keeps accepting it after the
        // result's one-hour expiry.
        String token = UUID.randomUUID().toString();
        tokens.put(token, account.getUsername());
        return new Result(token, account, scopes.toArray(new String[0]));
    }

    public final class Client implements ISingleAccountPublicClientApplication {
        private final PublicClientApplicationConfiguration configuration;
        private volatile IAccount account;

        Client(PublicClientApplicationConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public PublicClientApplicationConfiguration getConfiguration() {
            return configuration;
        }

        @Override
        public void signIn(SignInParameters parameters) {
            // MSAL fails this call while an account is signed in; here a new sign-in replaces it,
            // and a wrong password ends it with an error where Azure AD's page would ask again.
            String[] entered = nextSignIn;
            nextSignIn = null;
            AuthenticationCallback callback = parameters.getCallback();
            if (entered == null) {
                main.post(callback::onCancel);
            } else if (!entered[1].equals(users.get(entered[0]))) {
                main.post(() -> callback.onError(new MsalServiceException("invalid_grant", "Wrong user name or password", 400, null)));
            } else {
                account = new Account(entered[0]);
                Result result = issue(account, parameters.getScopes());
                main.post(() -> callback.onSuccess(result));
            }
        }

        @Override
        public IAuthenticationResult acquireTokenSilent(AcquireTokenSilentParameters parameters) throws MsalUiRequiredException {
            // MSAL throws when this blocking call runs on the main thread and returns its cached
            // token while that is valid; here nothing checks the thread and each call issues a new
            // token.
            if (account == null || parameters.getAccount() == null || !account.getId().equals(parameters.getAccount().getId())) {
                throw new MsalUiRequiredException("no_account_found", "No account is signed in");
            }
            return issue(account, parameters.getScopes());
        }

        @Override
        public ICurrentAccountResult getCurrentAccount() {
            // There is no main-thread check as in MSAL; the prior account is always null and the
            // change flag false.
            return new CurrentAccountResult(account, null, false);
        }

        @Override
        public void getCurrentAccountAsync(CurrentAccountCallback callback) {
            IAccount loaded = account;
            main.post(() -> callback.onAccountLoaded(loaded));
        }

        @Override
        public boolean signOut() {
            account = null;
            return true;
        }

        @Override
        public void signOut(SignOutCallback callback) {
            account = null;
            main.post(callback::onSignOut);
        }

        // Not called by the app.
        @Override public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) { throw new UnsupportedOperationException(); }
        @Override public void signIn(Activity activity, String loginHint, String[] scopes, Prompt prompt, AuthenticationCallback callback) { throw new UnsupportedOperationException(); }
        @Override public void signInAgain(SignInParameters parameters) { throw new UnsupportedOperationException(); }
        @Override public void signInAgain(Activity activity, String[] scopes, Prompt prompt, AuthenticationCallback callback) { throw new UnsupportedOperationException(); }
        @Override public void acquireTokenSilentAsync(AcquireTokenSilentParameters parameters) { throw new UnsupportedOperationException(); }
        @Override public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) { throw new UnsupportedOperationException(); }
        @Override public IAuthenticationResult acquireTokenSilent(String[] scopes, String authority) { throw new UnsupportedOperationException(); }
        @Override public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) { throw new UnsupportedOperationException(); }
        @Override public void acquireToken(AcquireTokenParameters parameters) { throw new UnsupportedOperationException(); }
        @Override public void acquireTokenWithDeviceCode(List<String> scopes, DeviceCodeFlowCallback callback) { throw new UnsupportedOperationException(); }
        @Override public void acquireTokenWithDeviceCode(String[] scopes, DeviceCodeFlowCallback callback) { throw new UnsupportedOperationException(); }
        @Override public boolean isSharedDevice() { return false; }
        @Override public String generateSignedHttpRequest(IAccount account, PoPAuthenticationScheme scheme) { throw new UnsupportedOperationException(); }
        @Override public void generateSignedHttpRequest(IAccount account, PoPAuthenticationScheme scheme, SignedHttpRequestRequestCallback callback) { throw new UnsupportedOperationException(); }
    }

    private final class Account implements IAccount {
        private final String userName;
        private final String id = UUID.randomUUID().toString();

        Account(String userName) {
            this.userName = userName;
        }

        @Override public String getId() { return id; }
        @Override public String getAuthority() { return "https://login.microsoftonline.com/" + tenantId; }
        /**
         * Null, whereas MSAL gives the raw ID token of a signed-in account.
         */
        @Override public String getIdToken() { return null; }
        @Override public Map<String, ?> getClaims() { return Map.of("preferred_username", userName, "tid", tenantId); }
        @Override public String getUsername() { return userName; }
        @Override public String getTenantId() { return tenantId; }
    }

    private final class Result implements IAuthenticationResult {
        private final String accessToken;
        private final IAccount account;
        private final String[] scopes;
        private final Date expiresOn = new Date(System.currentTimeMillis() + 3_600_000L);

        Result(String accessToken, IAccount account, String[] scopes) {
            this.accessToken = accessToken;
            this.account = account;
            this.scopes = scopes;
        }

        @Override public String getAccessToken() { return accessToken; }
        @Override public String getAuthorizationHeader() { return "Bearer " + accessToken; }
        @Override public String getAuthenticationScheme() { return "Bearer"; }
        @Override public Date getExpiresOn() { return expiresOn; }
        @Override public String getTenantId() { return tenantId; }
        @Override public IAccount getAccount() { return account; }
        @Override public String[] getScope() { return scopes; }
        @Override public UUID getCorrelationId() { return null; }
    }
}
