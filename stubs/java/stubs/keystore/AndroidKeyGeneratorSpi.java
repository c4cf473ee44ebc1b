/*
 * Stand-in for the AES KeyGenerator of Android's "AndroidKeyStore" provider (see
 * AndroidKeyStoreProvider): it takes a KeyGenParameterSpec, makes an AES key of the spec's size
 * (256 bits when unset) and keeps it in the key store under the spec's alias.
 */
package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyGeneratorSpi extends KeyGeneratorSpi {

    private KeyGenParameterSpec spec;
    private SecureRandom random;

    @Override
    protected void engineInit(SecureRandom random) {
        throw new UnsupportedOperationException("A KeyGenParameterSpec is required");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is required");
        }
        KeyGenParameterSpec keySpec = (KeyGenParameterSpec) params;
        int keySize = keySpec.getKeySize();
        if (keySize != -1 && keySize != 128 && keySize != 192 && keySize != 256) {
            throw new InvalidAlgorithmParameterException("Unsupported AES key size: " + keySize);
        }
        this.spec = keySpec;
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        throw new UnsupportedOperationException("A KeyGenParameterSpec is required");
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (spec == null) {
            throw new IllegalStateException("Not initialized");
        }
        int keySize = spec.getKeySize() == -1 ? 256 : spec.getKeySize();
        byte[] material = new byte[keySize / 8];
        random.nextBytes(material);
        SecretKey key = new SecretKeySpec(material, "AES");
        AndroidKeyStoreProvider.ENTRIES.put(spec.getKeystoreAlias(), new AndroidKeyStoreProvider.Entry(key));
        return key;
    }
}
