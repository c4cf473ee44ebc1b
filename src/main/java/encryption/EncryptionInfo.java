package encryption;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Security trailer of a frame encrypted with a version 2 key (AES-CCM), in the form that
 * app.meter2.CcmCipher.buildNonceMessage writes: the nonce time (seconds since 2000-01-01 UTC,
 * 4 bytes little-endian), the 8-byte MAC and the descriptor byte 0x12.
 */
public final class EncryptionInfo implements Serializable
{
    public static final byte DESCRIPTOR = 18;
    public static final int TIME_LENGTH = 4;
    public static final int MAC_LENGTH = 8;

    /** Nonce time, seconds since 2000-01-01 UTC. */
    public final long time;
    public final byte[] mac;
    /** The descriptor marks the bytes before the trailer as encrypted. */
    public final boolean encrypted;

    public EncryptionInfo(final long time, final byte[] mac, final boolean encrypted) {
        this.time = time;
        this.mac = mac;
        this.encrypted = encrypted;
    }

    /** Length of the trailer: time, MAC and descriptor byte. */
    public final int getPadding() {
        return TIME_LENGTH + this.mac.length + 1;
    }

    /**
     * Reads the trailer that ends at end (exclusive) of frame, or returns null when the byte
     * before end is not the descriptor or the frame is too short to hold a trailer after its
     * 14-byte header.
     */
    public static EncryptionInfo parse(final byte[] frame, final int end) {
        final int length = TIME_LENGTH + MAC_LENGTH + 1;
        if (end > frame.length || end - length < 14 || frame[end - 1] != DESCRIPTOR) {
            return null;
        }
        final int start = end - length;
        final long time = ByteBuffer.wrap(frame, start, TIME_LENGTH).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
        final byte[] mac = Arrays.copyOfRange(frame, start + TIME_LENGTH, end - 1);
        return new EncryptionInfo(time, mac, true);
    }
}
