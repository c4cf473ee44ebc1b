/*
 * Wraps JCA AES-CCM for meter payloads and builds the 13-byte nonce. buildNonceMessage converts a
 * millisecond clock to seconds, asks buildNonce for a nonce from that count and the device id,
 * encrypts through encryptCcm with an 8-byte tag, and appends a trailer carrying the time and the
 * tag.
 */
package app.meter2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CcmCipher {
    /**
     * The tag length is given in bytes and passed in bits, so maclen 8 becomes 64; the ciphertext
     * must end with the tag, and a tag mismatch makes doFinal throw.
     */
    public static byte[] decryptCcm(byte[] ciphertext, byte[] key, byte[] nonce, int maclen) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(maclen * 8, nonce));
        return cipher.doFinal(ciphertext);
    }

    public static byte[][] encryptCcm(byte[] plaintext, byte[] key, byte[] nonce) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        byte[][] ret = new byte[2][];
        Cipher cipher = Cipher.getInstance("AES/CCM/NoPadding");
        // With a 64-bit tag doFinal returns the ciphertext followed by 8 tag bytes, split below
        // into ret[0] and ret[1].
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new GCMParameterSpec(64, nonce));
        byte[] data = cipher.doFinal(plaintext);
        ret[0] = Arrays.copyOfRange(data, 0, data.length - 8);
        ret[1] = Arrays.copyOfRange(data, data.length - 8, data.length);
        return ret;
    }

    public static byte[] buildNonceMessage(Long devId, byte[] message, long nonce_ms, byte[] bcKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // seconds since 2000-01-01 00:00:00 UTC
        long nonce_t = (nonce_ms / 1000L) - 946684800L;
        byte[][] pair = encryptCcm(message, bcKey, buildNonce((byte) 32, (byte) -1, nonce_t, devId));
        byte[] mac = pair[1];
        // Trailer of 13 bytes: the low 32 bits of the seconds count in little-endian order, the 8
        // tag bytes, then the byte 18.
        ByteBuffer macPad = ByteBuffer.allocate(13);
        macPad.order(ByteOrder.LITTLE_ENDIAN);
        macPad.putInt((int) (4294967295L & nonce_t));
        macPad.put(mac, 0, mac.length);
        macPad.put((byte) 18);
        byte[] padded_mac = macPad.array();
        byte[] ad = pair[0];
        byte[] ret = new byte[ad.length + padded_mac.length];
        System.arraycopy(ad, 0, ret, 0, ad.length);
        System.arraycopy(padded_mac, 0, ret, ad.length, padded_mac.length);
        return ret;
    }

    public static byte[] buildNonce(byte mode, byte rec, long nonce_t, long devId) {
        long nonce_b;
        byte fieldID;
        if (mode == 0) {
            fieldID = 1;
        } else {
            fieldID = mode;
        }
        // Only mode 0 or 1 reaches the window branch, rounding the time down to a multiple of
        // 14400 seconds, so 20000 becomes 14400; mode 32 from buildNonceMessage keeps the exact
        // second.
        if (fieldID == 0 || fieldID == 1) {
            int windowTime = 14400;
            nonce_b = nonce_t - (nonce_t % windowTime);
        } else {
            nonce_b = nonce_t;
        }
        byte cmd = fieldID == 1 ? (byte) (rec & 240) : rec;
        // Bytes 0 to 7 hold devId and the time, each as its low 32 bits in little-endian order,
        // then the command byte and fieldID; bytes 10 to 12 stay zero. For fieldID 1, rec 0x3F
        // gives command 0x30.
        ByteBuffer cipnonceb = ByteBuffer.allocate(13);
        cipnonceb.order(ByteOrder.LITTLE_ENDIAN);
        cipnonceb.putInt(0, (int) devId);
        int nonce_b_val = (int) (4294967295L & nonce_b);
        cipnonceb.putInt(4, nonce_b_val);
        cipnonceb.put(8, cmd);
        cipnonceb.put(9, fieldID);
        byte[] nonce = cipnonceb.array();
        return nonce;
    }

    public abstract List filter(String key, List values);
}
