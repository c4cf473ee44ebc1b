/*
 * Wraps the default trust manager so a failed chain check can be accepted or reported differently.
 * When the delegate rejects the chain, its cause chain is searched for a
 * CertPathValidatorException. If certErrorsIgnored is set, the chain is accepted. Otherwise the
 * leaf certificate's CN, a wildcard CN and its subject alternative names are compared with the
 * configured server address to choose which exception to throw. Any path that returns normally
 * sets the application's serverTrusted flag, which ConfigHostnameVerifier requires before it
 * accepts a hostname.
 */
package app.shell;

import app.logs.AppLogger;
import app.meter.AppSettings;

import com.norvovia.read.R;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.login.CertPathAndHostValidatorException;

import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import security.DefaultTrustManager;

public final class HostCertValidator extends DefaultTrustManager {

    public final BaseReadApplication app;

    public HostCertValidator(BaseReadApplication app) {
        this.app = app;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        try {
            // The delegate comes from DefaultTrustManager; a normal return skips the catch and
            // goes straight to setting serverTrusted.
            this.delegate.checkServerTrusted(chain, authType);
        } catch (CertificateException trustException) {
            Throwable cause = trustException;
            boolean certErrorsIgnored = BaseReadApplication.certErrorsIgnored;

            // Walks the cause chain. Only a path-validation failure gets special handling; any
            // other failure leaves cause null at the end of the loop and is rethrown unchanged.
            while (cause != null) {
                if (cause instanceof CertPathValidatorException) {
                    // Certificate errors are ignored: accept the server
                    if (certErrorsIgnored) {
                        // Breaking leaves cause non-null, so the check after the loop does not
                        // rethrow, and the method goes on to mark the server trusted.
                        break;
                    }

                    boolean hostsMatch = false;

                    if (chain.length > 0) {
                        X509Certificate cert  = chain[0];

                        if (cert != null) {
                            // The host is the configured server address setting, falling back to
                            // the default address resource.
                            String host = AppSettings.getString2(
                                    R.string.key_server_address,
                                    AppSettings.getResourceString(R.string.default_server_address));
                            String dn = cert.getSubjectDN() != null ? cert.getSubjectDN().getName() : "";
                            String cn = "";
                            // Splits the DN on commas and keeps the text after the first part that
                            // starts with CN=; with no such part cn stays empty.
                            for(String dnPart : dn.split(",")) {
                                if(dnPart.startsWith("CN=")) {
                                    cn = dnPart.substring(3);
                                    break;
                                }
                            }

                            AppLogger.ErrorReporter.info("X509TrustManager", "validateHosts: host: " + host);
                            AppLogger.ErrorReporter.info("X509TrustManager", "validateHosts: dn: " + dn);

                            if (host.equalsIgnoreCase(cn)) {
                                hostsMatch = true;
                            }

                            if (!hostsMatch) {
                                boolean normalizedHostsMatch = false;
                                // For a CN of *.example.org the suffix is .EXAMPLE.ORG, so
                                // api.example.org matches, and so does a.b.example.org, because
                                // only the suffix is compared; both sides are upper-cased first.
                                if (cn.contains("*")) {
                                    //Normalize to check wildcard match
                                    String normalizedHost = host.toUpperCase();
                                    String normalizedCN = cn.toUpperCase();
                                    String wildcardSuffix = normalizedCN.substring(normalizedCN.lastIndexOf("*")+1);

                                    if (normalizedHost.endsWith(normalizedCN)) {
                                        normalizedHostsMatch = true;
                                    } else if (normalizedHost.endsWith(wildcardSuffix)) {
                                        normalizedHostsMatch = true;
                                    }
                                }

                                // A wildcard match counts as a match; otherwise the alternative names are checked
                                if (!normalizedHostsMatch) {
                                    // Check alternative names (SAN extensions)
                                    // 7 - ipAddress, 2 - dNSName
                                    Collection<List<?>> altNames = cert.getSubjectAlternativeNames();
                                    if (altNames != null) {
                                        for (List<?> altName : altNames) {
                                            AppLogger.ErrorReporter.info("X509TrustManager", "validateHosts: altName: " + altName);

                                            // Entries that are not type/value pairs, or that hold
                                            // nulls, are skipped.
                                            if (altName.size() != 2) {
                                                continue;
                                            }

                                            Object subjectFieldType = altName.get(0);
                                            Object subjectFieldValue = altName.get(1);

                                            if (subjectFieldType == null || subjectFieldValue == null) {
                                                continue;
                                            }

                                            // Check only for IP and DNS
                                            if ((subjectFieldType.equals(7) && host.equals(subjectFieldValue.toString())) ||
                                                    (subjectFieldType.equals(2) && host.equalsIgnoreCase(subjectFieldValue.toString()))) {

                                                hostsMatch = true;

                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    hostsMatch = true;
                                }
                            }
                        }
                    }

                    // A matching host keeps the original error, otherwise the host mismatch is reported
                    if (hostsMatch) {
                        // Both branches throw, so a path failure without the ignore flag never
                        // reaches serverTrusted.
                        throw trustException;
                    }
                    throw new CertPathAndHostValidatorException();
                }

                cause = cause.getCause();
            }

            // Reached with cause null only when the loop ran out, meaning no path-validation
            // failure was found anywhere in the chain.
            if (cause == null) {
                throw trustException;
            }
        }

        // The server is trusted
        app.serverTrusted = true;
    }
}
