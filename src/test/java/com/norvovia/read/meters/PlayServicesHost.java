/*
 * Robolectric shadows that make Google Play services look present and give a code scanner client
 * that returns the string in code without any camera. The availability shadow answers SUCCESS for
 * any context. startScan reads code at the moment it is called, so a test sets code before it
 * triggers the scan, and it returns a task already completed with that barcode. The barcode is
 * built on a dynamic proxy of BarcodeSource that answers with the read string.
 */
package com.norvovia.read.meters;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * The host's part of the code scanner: Google Play services is present (its availability check
 * answers SUCCESS) and its code scanner reads the code that the run puts in {@link #code}.
 * Needs instrumentedPackages for both classes shadowed here.
 */
public final class PlayServicesHost {
    /** What the next scan reads. */
    public static String code;

    private PlayServicesHost() {
    }

    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class AvailabilityShadow {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(value = GmsBarcodeScanning.class, isInAndroidSdk = false)
    public static class ScanningShadow {
        @Implementation
        protected static GmsBarcodeScanner getClient(Context context) {
            // A new client for each getClient call; every client reads the current code when a
            // scan starts.
            return new GmsBarcodeScanner() {
                @Override
                public Task<Barcode> startScan() {
                    // Copied into a local, so the barcode keeps the string read at scan time even
                    // if code changes later.
                    String read = code;
                    // The proxy answers getRawValue and getDisplayValue with the read string, any
                    // int-returning method with FORMAT_CODE_128, and any other method with null.
                    BarcodeSource source = (BarcodeSource) Proxy.newProxyInstance(BarcodeSource.class.getClassLoader(),
                            new Class<?>[]{BarcodeSource.class}, (proxy, method, args) ->
                                    method.getName().equals("getRawValue") || method.getName().equals("getDisplayValue") ? read
                                            : method.getReturnType() == int.class ? Barcode.FORMAT_CODE_128 : null);
                    // Tasks.forResult gives a task that has already succeeded, so the caller's
                    // success listener gets the barcode without any waiting.
                    return Tasks.forResult(new Barcode(source));
                }

                @Override
                public Feature[] getOptionalFeatures() {
                    // No optional features are declared.
                    return new Feature[0];
                }
            };
        }
    }
}
