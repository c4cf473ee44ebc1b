/*
 * Has the same shape as the filtered variant, but uses X1_2.d for the request data and passes
 * false to the parent.
 */
package app.signin;

import app.credentials.CredentialRequestOption;

import com.google.android.gms.internal.measurement.X1_2;

public final class IdTokenRequestOptions extends CredentialRequestOption {

    public final String serverClientId;
    public final String nonce;
    public IdTokenRequestOptions(String serverClientId, String nonce) {
        super(
                X1_2.d(serverClientId, nonce),
                X1_2.d(serverClientId, nonce),
                false);
        this.serverClientId = serverClientId;
        this.nonce = nonce;
        // An empty id throws only after the parent constructor has already run.
        if (serverClientId.length() <= 0) {
            throw new IllegalArgumentException("serverClientId should not be empty");
        }
    }
}
