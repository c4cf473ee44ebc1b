/*
 * Gives static access to the app's settings; the context and preferences fields must be assigned
 * before any getter runs, or getContext and getPreferences throw IllegalStateException. Typed
 * getters turn a string resource id into a preference key, read it from the store that prefsFor
 * picks for that key, and then map stored strings to ExportMethod or ImportMethod or copy them
 * into an SksConfig.
 */
package app.meter;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvovia.common.R;
import com.norvovia.common.model.ExportMethod;
import com.norvovia.common.model.ImportMethod;

import config.SksConfig;

public abstract class AppSettings {
	public static Context context;
	public static HybridPreferenceDataStore preferences;

	/**
	 * Reads the field once into a local, so the null check and the return always see the same
	 * value.
	 */
	public static Context getContext() {
		Context context = AppSettings.context;
		if (context == null) {
			throw new IllegalStateException("Not properly initialized!");
		}
		return context;
	}

	public static boolean isBiometricLoginEnabled() {
		return getBoolean2(R.string.key_biometric_login_switch, false);
	}

	public static HybridPreferenceDataStore getPreferences() {
		HybridPreferenceDataStore preferences = AppSettings.preferences;
		if (preferences == null) {
			throw new IllegalStateException("Not properly initialized!");
		}
		return preferences;
	}

	/**
	 * Compares the stored value with resource strings, not enum names. When nothing is stored, the
	 * local storage default yields LOCAL_STORAGE. A value that matches none of the local storage,
	 * email or CM server strings falls through to FTP.
	 */
	public static ExportMethod getExportMethod() {
		getContext().getApplicationContext();
		String string2 = getString2(R.string.key_export, getResourceString(R.string.import_export_method_local_storage_value));
		if (string2.equals(getResourceString(R.string.import_export_method_local_storage_value))) {
			return ExportMethod.LOCAL_STORAGE;
		} else if (string2.equals(getResourceString(R.string.import_export_method_email_value))) {
			return ExportMethod.EMAIL;
		} else {
			return string2.equals(getResourceString(R.string.import_export_method_cm_server_value)) ? ExportMethod.CM_SERVER : ExportMethod.FTP;
		}
	}

	/**
	 * Matches values the same way as getExportMethod but has no email branch, so a stored email
	 * value here also yields FTP.
	 */
	public static ImportMethod getImportMethod() {
		String string2 = getString2(R.string.key_import, getResourceString(R.string.import_export_method_local_storage_value));
		if (string2.equals(getResourceString(R.string.import_export_method_local_storage_value))) {
			return ImportMethod.LOCAL_STORAGE;
		}
		return string2.equals(getResourceString(R.string.import_export_method_cm_server_value)) ? ImportMethod.CM_SERVER : ImportMethod.FTP;
	}

	public static boolean isKeepDisplayOn() {
		return getBoolean2(R.string.key_keep_display_on, false);
	}

	/**
	 * Resolves the resource id to its key text, then reads from the store chosen for that key. It
	 * throws before reading if either static field is unset.
	 */
	public static String getString2(int resourceId, String defaultValue) {
		HybridPreferenceDataStore preferences = getPreferences();
		String resourceString = getResourceString(resourceId);
		return preferences.prefsFor(resourceString).getString(resourceString, defaultValue);
	}

	public static boolean getBoolean2(int resourceId, boolean defaultValue) {
		HybridPreferenceDataStore preferences = getPreferences();
		String resourceString = getResourceString(resourceId);
		return preferences.prefsFor(resourceString).getBoolean(resourceString, defaultValue);
	}

	public static String getSirt2Name() {
		return getString2(R.string.key_sirt2_name, "");
	}

	public static String getSirtName() {
		return getString2(R.string.key_sirt_name, "");
	}

	public static SksConfig getSksConfig() {
		Context context = getContext();
		HybridPreferenceDataStore preferences = getPreferences();
		// Resolves the enabled key through the store's own context field rather than getContext,
		// then reads it the way getBoolean2 does.
		String enabledKey = preferences.context.getString(R.string.key_sks_enabled);
		boolean enabled = preferences.prefsFor(enabledKey).getBoolean(enabledKey, false);
		String address = preferences.getStringForResource(R.string.key_sks_address, context.getString(R.string.sks_url_default_value));
		String username = preferences.getStringForResource(R.string.key_sks_username, "");
		String password = preferences.getStringForResource(R.string.key_sks_password, "");
		String keycloakAddress = preferences.getStringForResource(R.string.key_keycloak_address, "");
		SksConfig sksConfig = new SksConfig();
		sksConfig.enabled = enabled;
		sksConfig.address = address;
		sksConfig.username = username;
		sksConfig.password = password;
		sksConfig.keycloakAddress = keycloakAddress;
		return sksConfig;
	}

	/**
	 * The preferences kept for one login, such as its permissions (stored under the login).
	 */
	public static SharedPreferences getUserPreferences(String login) {
		// Uses one private preferences file per login, named by prefixing User_. Login admin uses
		// file User_admin, and a null login becomes User_null through string concatenation.
		return getContext().getSharedPreferences("User_" + login, Context.MODE_PRIVATE);
	}

	/**
	 * Every key lookup in this class goes through here, so any settings read fails with
	 * IllegalStateException until context is set.
	 */
	public static String getResourceString(int resourceId) {
		return getContext().getString(resourceId);
	}
}
