/*
 * Builds a trust manager that hands every certificate check to the platform's default
 * X509TrustManager. The constructor initialises the default TrustManagerFactory with a null
 * KeyStore, so it reads the system trust store, and keeps the first X509TrustManager that the
 * factory returns. The three check methods then forward unchanged to that delegate. Construction
 * throws IllegalStateException when the factory cannot be built or offers no X509 manager, so an
 * instance that exists always has a delegate.
 */
package security;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the platform trusts: delegates to the default X509TrustManager of the system's trust
 * store. The application's default HTTP client is built with it; app.shell.HostCertValidator, the
 * trust manager of the secure client, extends it.
 */
public class DefaultTrustManager implements X509TrustManager {
    /**
     * Set once by the constructor and never null after a successful construction.
     */
    public final X509TrustManager delegate;

    public DefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // Only the first X509 manager is kept; any later ones are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("No X509TrustManager in the default trust managers");
            }
            delegate = found;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // The checked factory errors are rethrown unchecked, so the constructor needs no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
