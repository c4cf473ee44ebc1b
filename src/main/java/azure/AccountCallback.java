/*
 * MSAL current-account callback that mirrors the signed-in account into the application object:
 * loading or changing stores the newest account, and any error clears it to null.
 */
package azure;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.norvovia.read.BaseReadApplication;

import app.shell.AppComponent;

public final class AccountCallback implements ISingleAccountPublicClientApplication.CurrentAccountCallback {
    public final AppComponent holder;

    public AccountCallback(AppComponent holder) {
        this.holder = holder;
    }

    /**
     * The holder must actually be a BaseReadApplication, or each callback throws
     * ClassCastException.
     */
    @Override
    public final void onAccountLoaded(IAccount activeAccount) {
        ((BaseReadApplication) this.holder).account = activeAccount;
    }

    @Override
    public final void onAccountChanged(IAccount priorAccount, IAccount currentAccount) {
        ((BaseReadApplication) this.holder).account = currentAccount;
    }

    @Override
    public final void onError(MsalException exception) {
        ((BaseReadApplication) this.holder).account = null;
    }
}
