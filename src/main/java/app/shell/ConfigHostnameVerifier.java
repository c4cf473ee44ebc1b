/*
 * Accepts a hostname only after the trust manager has set serverTrusted; then either the global
 * certErrorsIgnored flag or the platform default verifier must also accept it.
 */
package app.shell;

import com.norvovia.read.BaseReadApplication;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class ConfigHostnameVerifier implements HostnameVerifier {

    public final BaseReadApplication app;

    public ConfigHostnameVerifier(BaseReadApplication app) {
        this.app = app;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return app.serverTrusted && (BaseReadApplication.certErrorsIgnored || HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession));
    }
}
