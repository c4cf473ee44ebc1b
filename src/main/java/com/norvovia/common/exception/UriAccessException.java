/*
 * Checked exception whose message ends with the Uri's string form; a null Uri shows as "null".
 */
package com.norvovia.common.exception;

import android.net.Uri;

public class UriAccessException extends NorvoviaException {

    public UriAccessException(Uri uri) {
        super("Uri is not accessible or does not exists. URI: " + uri);
    }
}
