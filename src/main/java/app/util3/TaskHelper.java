package app.util3;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Pair;

import com.norvovia.common.exception.NorvoviaRuntimeException;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts values kept in the local database (meter encryption keys) with an AES key that lives
 * in the Android key store. The key is created on first use. Each encryption gets a fresh IV from
 * the cipher, and the IV must be stored beside the cipher text to decrypt it again.
 */
public final class TaskHelper {

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "db_encryption_key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int TAG_LENGTH_BITS = 128;

    private static TaskHelper instance;

    private TaskHelper() {
    }

    public static synchronized TaskHelper getInstance() {
        if (instance == null) {
            instance = new TaskHelper();
        }
        return instance;
    }

    private synchronized SecretKey getOrCreateKey() throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return keyGenerator.generateKey();
    }

    /**
     * @return the cipher text (first) and the IV (second)
     */
    public Pair<byte[], byte[]> encrypt(byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey());
            byte[] cipherText = cipher.doFinal(plain);
            return new Pair<>(cipherText, cipher.getIV());
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new NorvoviaRuntimeException("Could not encrypt the value", e);
        }
    }

    public byte[] decrypt(byte[] cipherText, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            return cipher.doFinal(cipherText);
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new NorvoviaRuntimeException("Could not decrypt the value", e);
        }
    }
}
