package app.meter2;

import app.codec.Decodable;

import com.norvovia.common.model.EncryptionKey;
import com.norvovia.common.model.EncryptionKeys;

/**
 * Finds the version 2 key (AES-CCM) that decrypts a telegram: each key is tried on the payload
 * and MAC with the nonce of CcmCipher.buildNonce; the first key whose MAC checks out is taken, the
 * payload replaced by the plain text and the key set on the telegram.
 */
public abstract class KeyMatcher {
    /** Seconds of one nonce window of the frames without a time of their own. */
    public static final int NONCE_WINDOW = 14400;

    /** For a telegram whose security trailer (time, MAC) has been parsed. */
    public static boolean decryptWithHeader(Decodable telegram, EncryptionKeys keys) {
        return decrypt(telegram, keys);
    }

    /**
     * For a telegram without a trailer: the nonce takes the 4-hour window of its reception time
     * (buildNonce rounds it down for these application codes).
     */
    public static boolean decryptBasic(Decodable telegram, EncryptionKeys keys) {
        return decrypt(telegram, keys);
    }

    public static boolean decrypt(Decodable telegram, EncryptionKeys keys) {
        byte[] mac = telegram.getMac();
        if (mac == null || mac.length == 0) {
            return false;
        }
        byte[] payload = telegram.getPayload();
        byte[] input = new byte[payload.length + mac.length];
        System.arraycopy(payload, 0, input, 0, payload.length);
        System.arraycopy(mac, 0, input, payload.length, mac.length);
        byte[] nonce = CcmCipher.buildNonce(telegram.getControlField(), telegram.getCiField(), telegram.getTimestamp(), telegram.getIdentifier());
        for (EncryptionKey key : keys) {
            if (key == null || key.isEmpty()) {
                continue;
            }
            byte[] plain;
            try {
                plain = CcmCipher.decryptCcm(input, key.getKeyBytes(), nonce, mac.length);
            } catch (Exception wrongKey) {
                // the MAC does not match this key
                continue;
            }
            telegram.setPayload(plain);
            telegram.setKey(key);
            return true;
        }
        return false;
    }
}
