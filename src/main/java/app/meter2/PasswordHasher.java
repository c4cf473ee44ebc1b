package app.meter2;

import app.meter.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted password hash kept in the local users table for the offline login check
 * (LoginHelper.hashAndSetPassword / checkOfflinePassword). The same password and salt always
 * give the same hash.
 */
public final class PasswordHasher {

    /** PBKDF2 rounds: a slow hash, so that a copied users table cannot be brute-forced quickly. */
    private static final int ITERATIONS = 600_000;

    private PasswordHasher() {
    }

    // PBKDF2 with HMAC-SHA256 over the password and the salt, 256 bits as lower-case hex.
    public static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, 256);
            return HexUtil.bytesToHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
