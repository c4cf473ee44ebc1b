/*
 * Stand-in for Android's "AndroidKeyStore" JCA provider, which exists only on a device. Robolectric
 * has none, so tests and the start example call AndroidKeyStoreProvider.install() before the app
 * runs; main code never registers it. It offers what the app and androidx.security/Tink ask of the
 * device key store: KeyStore "AndroidKeyStore" and KeyGenerator "AES" initialised with an
 * android.security.keystore.KeyGenParameterSpec. Keys are plain AES keys held in memory for the
 * life of the JVM (on a device they stay inside the key store and survive restarts), so the JVM's
 * own Cipher providers can use them.
 */
package stubs.keystore;

import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

public final class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /** The device-wide key entries by alias, shared by every KeyStore and KeyGenerator instance. */
    static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    static final class Entry {
        final SecretKey key;
        final java.util.Date created = new java.util.Date();

        Entry(SecretKey key) {
            this.key = key;
        }
    }

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in for the Android key store (in-memory AES keys)");
        putService(new Service(this, "KeyStore", NAME, AndroidKeyStoreSpi.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new AndroidKeyStoreSpi();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", AndroidKeyGeneratorSpi.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new AndroidKeyGeneratorSpi();
            }
        });
    }

    /**
     * Registers the stand-in at the end of the provider list, replacing one registered before (a
     * Robolectric sandbox may load these classes again). Keys generated in this class loader are
     * kept.
     */
    public static synchronized void install() {
        Security.removeProvider(NAME);
        Security.addProvider(new AndroidKeyStoreProvider());
    }
}
