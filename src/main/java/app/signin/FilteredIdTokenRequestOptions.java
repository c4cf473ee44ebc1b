/*
 * Builds a request option from the server client id and nonce, passing the DigestAlgorithm request
 * data twice and true to the parent.
 */
package app.signin;

import app.credentials.CredentialRequestOption;
import app.digest.DigestAlgorithm;

public final class FilteredIdTokenRequestOptions extends CredentialRequestOption {

    public final String serverClientId;

    public final String nonce;

    public FilteredIdTokenRequestOptions(String serverClientId, String nonce) {
        super(
                DigestAlgorithm.buildRequestData(serverClientId, nonce),
                DigestAlgorithm.buildRequestData(serverClientId, nonce),
                true);
        this.serverClientId = serverClientId;
        this.nonce = nonce;
        // The empty check runs after the parent constructor, so the request data is built before
        // the error is thrown.
        if (serverClientId.length() <= 0) {
            throw new IllegalArgumentException("serverClientId should not be empty");
        }
    }
}
