/*
 * Stand-in for the KeyStore of Android's "AndroidKeyStore" provider (see AndroidKeyStoreProvider):
 * secret-key entries only, no certificates, nothing written to a stream.
 */
package stubs.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import javax.crypto.SecretKey;

public final class AndroidKeyStoreSpi extends KeyStoreSpi {

    @Override
    public Key engineGetKey(String alias, char[] password) {
        AndroidKeyStoreProvider.Entry entry = AndroidKeyStoreProvider.ENTRIES.get(alias);
        return entry == null ? null : entry.key;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        return null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        return null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        AndroidKeyStoreProvider.Entry entry = AndroidKeyStoreProvider.ENTRIES.get(alias);
        return entry == null ? null : new Date(entry.created.getTime());
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        if (!(key instanceof SecretKey)) {
            throw new KeyStoreException("Only secret keys are supported by this stand-in");
        }
        AndroidKeyStoreProvider.ENTRIES.put(alias, new AndroidKeyStoreProvider.Entry((SecretKey) key));
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Encoded key entries are not supported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        throw new KeyStoreException("Certificate entries are not supported");
    }

    @Override
    public void engineDeleteEntry(String alias) {
        AndroidKeyStoreProvider.ENTRIES.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(AndroidKeyStoreProvider.ENTRIES.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return AndroidKeyStoreProvider.ENTRIES.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return AndroidKeyStoreProvider.ENTRIES.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        return AndroidKeyStoreProvider.ENTRIES.containsKey(alias);
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return false;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("The Android key store cannot be written to a stream");
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        if (stream != null) {
            throw new IllegalArgumentException("The Android key store is loaded with load(null)");
        }
    }
}
