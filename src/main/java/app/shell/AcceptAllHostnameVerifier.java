/*
 * Checks a TLS hostname with the platform's default verifier unless the application-wide
 * certErrorsIgnored flag is set, in which case any hostname is accepted.
 */
package app.shell;

import com.norvovia.read.BaseReadApplication;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    /**
     * Read once when the class loads, so a later change to the default verifier is not seen here.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        boolean certErrorsIgnored = BaseReadApplication.certErrorsIgnored;
        if (certErrorsIgnored) {
            return true;
        }
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
