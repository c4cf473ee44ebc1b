package app.telegram;

import com.norvovia.common.model.EncryptionKey;

import encryption.EncryptionInfo;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A telegram received from a device over SRF. After the 8-byte frame head come the application
 * code (byte 8, the control field), the CI field (byte 9, its low nibble counts the hops), the
 * device address (bytes 10..13) and the payload from byte 14. The last two bytes of a frame are
 * its CRC, or, for a frame encrypted with a version 2 key, the security trailer
 * (EncryptionInfo).
 */
public class Telegram extends DeviceTelegram
{
    /** Seconds from 1970-01-01 to 2000-01-01 UTC. */
    public static final long SECONDS_TO_2000 = 946684800L;

    /** The key that decrypted the telegram. */
    public EncryptionKey key;
    /** The security trailer, once parsed; null for a frame without one. */
    public EncryptionInfo encryptionInfo;
    /** Same object as encryptionInfo, set by parseHeader. */
    public EncryptionInfo header;
    /** The repeater chain the telegram came through, when known. */
    public List entries;

    public Telegram(final byte[] bytes, final long timestamp) {
        super(bytes, timestamp);
    }

    public Telegram(final Telegram telegram) {
        super(telegram);
        this.key = telegram.key;
        this.encryptionInfo = telegram.encryptionInfo;
        this.header = telegram.header;
        this.entries = telegram.entries;
    }

    /** Takes bytes as the frame's working bytes. */
    public final void setRawBytes(final byte[] bytes) {
        this.bytes = bytes;
        this.buffer = ByteBuffer.wrap(bytes);
    }

    /** The length byte 7: the number of bytes after byte 7. */
    public final int getFrameLength() {
        return this.bytes[7] & 0xFF;
    }

    public final boolean hasDescriptor() {
        return this.encryptionInfo != null;
    }

    public final boolean hasHeader() {
        return this.header != null;
    }

    /** Reads the security trailer at the end of the frame, if there is one. */
    public final void parseHeader() {
        final EncryptionInfo info = EncryptionInfo.parse(this.bytes, this.getFrameLength() + 8);
        this.header = info;
        this.encryptionInfo = info;
    }

    /** First byte covered by the CRC. */
    public int getHeaderLength() {
        return 11;
    }

    /** Bytes from getHeaderLength() to the end of the frame, the CRC included. */
    public int getPayloadLength() {
        return this.getMode() - 3;
    }

    public byte getControlField() {
        return this.bytes[8];
    }

    public byte getCiField() {
        return this.bytes[9];
    }

    /**
     * The application code. Codes 0 and 1 (BUP) carry no time of their own: their nonce is taken
     * from the 4-hour window of the reception time. Other frames carry the time in their trailer.
     */
    public final int getSecurityMode() {
        return this.getControlField() & 0xFF;
    }

    public void setEntries(final List list) {
        this.entries = list;
    }

    public void setKey(final EncryptionKey key) {
        this.key = key;
    }

    /** The nonce time: from the trailer when there is one, else the reception time. */
    public long getTimestamp() {
        if (this.encryptionInfo != null) {
            return this.encryptionInfo.time;
        }
        return this.timestamp / 1000L - SECONDS_TO_2000;
    }
}
