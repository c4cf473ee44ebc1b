/*
 * Each method must run only on API level 33 or later, where these overloads and
 * OnBackInvokedDispatcher exist, so callers check the SDK version before calling.
 */
package app.signin;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.backpress.BackInvokedHandler;

import java.io.Serializable;

/**
 * Typed bundle, intent and back-callback calls of API level 33.
 */
public abstract class Api33Helper {

    /**
     * Throws ClassCastException if obj is not an OnBackInvokedCallback.
     */
    public static OnBackInvokedCallback asBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    /**
     * The typed getters return null when the key is absent.
     */
    public static Serializable getActionClass(Bundle bundle) {
        return bundle.getSerializable("ACTION_CLASS", Class.class);
    }

    public static Object getClientCallbackMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    public static Object getProfilePictureUri(Bundle bundle) {
        return bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackInvokedHandler callback) {
        // 1_000_000 equals OnBackInvokedDispatcher.PRIORITY_OVERLAY, so this callback is asked
        // before default-priority ones.
        dispatcher.registerOnBackInvokedCallback(1_000_000, callback);
    }

    public static Object getUsbDevice(Intent intent) {
        return intent.getParcelableExtra("device", UsbDevice.class);
    }

}
