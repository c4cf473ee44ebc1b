/*
 * Wraps a Context to answer package questions: it fetches PackageInfo, decides whether the current
 * Binder caller is an instant app, and offers a static lookup of the fingerprint service.
 */
package app.system;

import app.preference.PreferenceCallback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Binder;
import android.os.Process;

import app.checks.AppChecks;

public final class AppInfoProvider implements PreferenceCallback
{
    public final Context context;
    
    public AppInfoProvider(final Context context) {
        this.context = context;
    }
    
    /**
     * Returns null on devices that lack the fingerprint feature, without asking for the service.
     */
    public static FingerprintManager getFingerprintManager(final Context context) {
        if (context.getPackageManager().hasSystemFeature("android.hardware.fingerprint")) {
            return context.getSystemService(FingerprintManager.class);
        }
        return null;
    }
    
    /**
     * The argument order is reversed from PackageManager.getPackageInfo: n is the flags and s the
     * package name; an unknown name throws NameNotFoundException.
     */
    public PackageInfo getPackageInfo(final int n, final String s) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(s, n);
    }
    
    public boolean isCallerInstantApp() {
        // A caller with this app's own uid is judged by AppChecks on this context. Any other uid
        // is mapped to a package name, and a null name counts as not instant.
        if (Binder.getCallingUid() == Process.myUid()) {
            return AppChecks.isInstantApp(this.context);
        }
        final String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
        return nameForUid != null && this.context.getPackageManager().isInstantApp(nameForUid);
    }
}
