/*
 * Checks CcmCipher's PAM framing and nonce layout with a fixed 16-byte key: one test builds a
 * frame, splits it into ciphertext, time field and MAC, rebuilds the nonce and decrypts back to
 * the message; the other checks a mode-0 nonce byte by byte. BouncyCastle is registered once
 * before the tests.
 */
package app.meter2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Security;
import java.util.Arrays;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;

public class CcmCipherTest {
    private static final byte[] KEY = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};

    @BeforeClass
    public static void registerProvider() {
        Security.addProvider(new BouncyCastleProvider());
    }

    @Test
    public void pamMessageDecryptsWithTheNonceOfItsTimeField() throws Exception {
        byte[] message = {0x10, 0x20, 0x30, 0x40, 0x50};
        long devId = 0x12345678L;
        long timeMs = 1_700_000_000_000L;
        byte[] frame = CcmCipher.buildNonceMessage(devId, message, timeMs, KEY);

        // The frame is the ciphertext, a 4-byte time, an 8-byte MAC and one trailing byte: 5 + 13
        // = 18, which is also the value of that last byte here.
        assertEquals(message.length + 13, frame.length);
        assertEquals(18, frame[frame.length - 1]);
        long secondsSince2000 = ByteBuffer.wrap(frame, message.length, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
        // The time field counts seconds since 2000: 1_700_000_000 minus 946684800.
        assertEquals(timeMs / 1000 - 946684800L, secondsSince2000);

        byte[] cipherAndMac = new byte[message.length + 8];
        System.arraycopy(frame, 0, cipherAndMac, 0, message.length);
        System.arraycopy(frame, message.length + 4, cipherAndMac, message.length, 8);
        byte[] nonce = CcmCipher.buildNonce((byte) 32, (byte) -1, secondsSince2000, devId);
        assertArrayEquals(message, CcmCipher.decryptCcm(cipherAndMac, KEY, nonce, 8));
    }

    @Test
    public void nonceOfModeZeroIsTheStartOfItsFourHourWindow() {
        // 14400 seconds is four hours; 43299 seconds rounds down to 43200, the start of the third
        // window.
        byte[] nonce = CcmCipher.buildNonce((byte) 0, (byte) 0x5A, 14400L * 3 + 99, 0x01020304L);
        ByteBuffer buffer = ByteBuffer.wrap(nonce).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0x01020304, buffer.getInt(0));
        assertEquals(14400 * 3, buffer.getInt(4));
        assertEquals(0x50, nonce[8]);
        assertEquals(1, nonce[9]);
        assertEquals(13, nonce.length);
        assertEquals(0, Arrays.stream(new int[]{nonce[10], nonce[11], nonce[12]}).sum());
    }
}
