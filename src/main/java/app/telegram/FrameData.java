package app.telegram;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * One frame as exchanged with the SIRT: byte 0 the frame code, byte 1 the flags, byte 2 the
 * signal strength, bytes 3..6 the device address (big-endian), byte 7 the length of what follows
 * byte 7, then the body.
 */
public abstract class FrameData implements Serializable
{
    /**
     * The frame as received or built. It is the same array as bytes until bytes is replaced by a
     * new array (a decoded or decrypted copy).
     */
    public byte[] rawBytes;
    /** The working bytes of the frame: decoded and, once decrypted, plain. */
    public byte[] bytes;
    /** Big-endian view of bytes. */
    public transient ByteBuffer buffer;
    /** Time of reception (or of building), epoch milliseconds. */
    public long timestamp;
    /** Set when decryption with the known keys failed: the bytes are still encrypted. */
    public boolean decrypted;

    public FrameData(final byte[] bytes) {
        this(bytes, System.currentTimeMillis());
    }

    public FrameData(final byte[] bytes, final long timestamp) {
        this.rawBytes = bytes;
        this.bytes = bytes;
        this.buffer = ByteBuffer.wrap(bytes);
        this.timestamp = timestamp;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    /** The device address of bytes 3..6, unsigned. */
    public long getAddress() {
        return ByteBuffer.wrap(this.bytes).getInt(3) & 0xFFFFFFFFL;
    }

    /** The address of the device the frame belongs to; the address of bytes 3..6. */
    public long getIdentifier() {
        return this.getAddress();
    }

    /** The length byte 7, unsigned: the number of bytes after byte 7. */
    public int getMode() {
        return this.bytes[7] & 0xFF;
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.buffer = ByteBuffer.wrap(this.bytes);
    }
}
