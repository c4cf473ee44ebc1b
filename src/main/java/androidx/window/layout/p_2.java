/*
 * Gives access to the sidecar: one method fetches the implementation for the application context,
 * and the other parses the sidecar API version string, returning null when it is empty or the
 * sidecar classes or version call are unavailable.
 */
package androidx.window.layout;

import android.content.Context;
import android.text.TextUtils;

import androidx.window.sidecar.SidecarInterface;
import androidx.window.sidecar.SidecarProvider;

import util.VersionParser;

import versions.ApiVersion;

public abstract class p_2 {

    public static SidecarInterface a(Context context) {
        return SidecarProvider.getSidecarImpl(context.getApplicationContext());
    }

    public static ApiVersion b() {
        try {
            String apiVersion = SidecarProvider.getApiVersion();
            if (!TextUtils.isEmpty(apiVersion)) {
                ApiVersion defaultVersion = ApiVersion.DEFAULT;
                return VersionParser.parse(apiVersion);
            }
        } catch (NoClassDefFoundError | UnsupportedOperationException e) {
            // No sidecar available.
        }
        return null;
    }
}
