/*
 * Serves two dialogs of the routes activity, told apart by type. On confirm, type 0 logs the user
 * out and any other type accepts biometric login. On cancel, only type 1 has its own handling: it
 * records that the biometric question was asked, and other types fall back to the base listener.
 * Accepting also sets that flag, switches the biometric login preference on, stores the selected
 * user's key, and passes the pending key with that user's salt to
 * BiometricLoginHelper.savePasswordWrapper.
 */
package routelist;

import android.app.Application;
import android.os.Bundle;

import app.biometric.BiometricLoginHelper;
import app.dialog.DialogResultListener;
import app.meter.AppSettings;
import app.meter.HybridPreferenceDataStore;
import app.shell.AppComponent;

import com.norvovia.common.ResourceIds;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.routes.RoutesActivity;

import login.AccessReason;

public final class BiometricDialogListener extends DialogResultListener {
    /**
     * 0 for the logout confirmation and 1 for the biometric offer; confirm treats every nonzero
     * value like 1.
     */
    public final int type;
    public final RoutesActivity activity;

    public BiometricDialogListener(RoutesActivity activity2, int i) {
        super();
        this.type = i;
        this.activity = activity2;
    }

    @Override // app.dialog.DialogResultListener
    public void onCanceled(Bundle args) {
        switch (this.type) {
            case 1: {
                HybridPreferenceDataStore preferences = AppSettings.getPreferences();
                String askedKey = preferences.context.getString(ResourceIds.string.key_asked_for_biometric);
                // The same asked flag is written on the confirm path, so it ends up true whichever
                // way the biometric dialog is answered.
                preferences.editorFor(askedKey).putBoolean(askedKey, true).apply();
                return;
            }
            default:
                super.onCanceled(args);
                return;
        }
    }

    @Override // app.dialog.DialogResultListener
    public final void onConfirmed(Bundle data) {
        RoutesActivity routesActivity = this.activity;
        switch (this.type) {
            case 0:
                routesActivity.logout(AccessReason.USER);
                return;
            default: {
                HybridPreferenceDataStore preferences = AppSettings.getPreferences();
                String askedKey = preferences.context.getString(ResourceIds.string.key_asked_for_biometric);
                preferences.editorFor(askedKey).putBoolean(askedKey, true).apply();
                AppComponent component = (AppComponent) (Application) routesActivity.getApplicationContext();
                HybridPreferenceDataStore switchPreferences = AppSettings.getPreferences();
                String switchKey = switchPreferences.context.getString(ResourceIds.string.key_biometric_login_switch);
                switchPreferences.editorFor(switchKey).putBoolean(switchKey, true).apply();
                BaseReadApplication application = (BaseReadApplication) component;
                String userName = application.selectedKey;
                // The key stored here and the key used for the salt lookup below are both
                // application.selectedKey, so the preference and the saved password refer to one
                // user.
                AppSettings.getPreferences().putStringForResource(ResourceIds.string.key_biometric_login, userName);
                String salt = application.database.getUser(application.selectedKey).getSalt();
                BiometricLoginHelper.savePasswordWrapper(application.pendingKey, salt);
                return;
            }
        }
    }
}
