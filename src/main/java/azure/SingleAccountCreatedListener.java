/*
 * Receives the MSAL single-account client once it is created, points it at the tenant and
 * application id from the AzureConfigDTO, starts loading the current account into the application
 * object, stores the client there and then signals readiness. Creation errors go to an optional
 * error callback instead.
 */
package azure;

import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplicationConfiguration;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.common.java.authorities.AzureActiveDirectoryAuthority;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.server.dto.AzureConfigDTO;

import app.shell.AppComponent;

import login.AzureAuthCallback;
import login.DelayedAction;

public final class SingleAccountCreatedListener implements IPublicClientApplication.ISingleAccountApplicationCreatedListener {
    public final AzureConfigDTO config;
    public final AppComponent accountHolder;
    public final DelayedAction readyCallback;
    public final AzureAuthCallback errorCallback;

    public SingleAccountCreatedListener(AzureConfigDTO config, AppComponent accountHolder, DelayedAction readyCallback, AzureAuthCallback errorCallback) {
        this.config = config;
        this.accountHolder = accountHolder;
        this.readyCallback = readyCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onCreated(ISingleAccountPublicClientApplication application) {
        PublicClientApplicationConfiguration appConfiguration = application.getConfiguration();
        ((AzureActiveDirectoryAuthority) appConfiguration.getAuthorities().get(0)).getAudience().setTenantId(this.config.getTenantId());
        // Account loading is asynchronous, so the account may still be unset when readyCallback
        // runs.
        application.getCurrentAccountAsync(new AccountCallback(this.accountHolder));
        appConfiguration.setClientId(this.config.getApplicationId());
        ((BaseReadApplication) this.accountHolder).authClient = application;
        this.readyCallback.run();
    }

    @Override
    public final void onError(MsalException exception) {
        AzureAuthCallback callback = this.errorCallback;
        // errorCallback may be null and is then skipped; readyCallback gets no such check.
        if (callback != null) {
            callback.onError(exception);
        }
    }
}
