package app.meter2;

import app.meter.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Salted password hash kept in the local users table for the offline login check
 * (LoginHelper.hashAndSetPassword / checkOfflinePassword). The same password and salt always
 * give the same hash.
 */
public final class PasswordHasher {

    private PasswordHasher() {
    }

    // SHA-256 over the salt followed by the password, as lower-case hex. A null salt counts as empty.
    public static String hash(String password, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (salt != null) {
                digest.update(salt.getBytes(StandardCharsets.UTF_8));
            }
            digest.update(password.getBytes(StandardCharsets.UTF_8));
            return HexUtil.bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
