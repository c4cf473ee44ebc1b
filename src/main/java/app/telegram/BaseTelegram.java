/*
 * Frame base that adds reception metadata to the FrameData bytes: label, rssi, expiry time, repeat
 * count, id and send time. equals and hashCode use only the byte content and the exact class. Two
 * telegrams of the same class with equal bytes are therefore equal whatever their metadata, and
 * are treated as one key in hash collections.
 */
package app.telegram;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseTelegram extends FrameData
{
    public static final AtomicLong idCounter;
    public String label;
    public int rssi;
    public long expiryTime;
    public long timestamp2;
    public int repeatCount;
    public String id;
    /** When the frame was last written to the SIRT, 0 before. */
    public long sentMillis;
    
    static {
        idCounter = new AtomicLong();
    }
    
    public BaseTelegram(final byte[] array) {
        super(array);
        // expiryTime starts at Long.MAX_VALUE, later than any real millisecond time.
        this.expiryTime = Long.MAX_VALUE;
        this.timestamp2 = 0L;
        this.repeatCount = 0;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        return Arrays.equals(this.bytes, ((BaseTelegram)o).bytes);
    }
    
    @Override
    public final int hashCode() {
        final byte[] bytes = this.bytes;
        int hashCode;
        if (bytes != null) {
            hashCode = Arrays.hashCode(bytes);
        }
        else {
            hashCode = 0;
        }
        return hashCode;
    }
    
    public final boolean hasAckFlag() {
        // Tests bit 2 (mask 0x4) of byte 1 as returned by getBytes, so 0x44 gives true and 0x40
        // false; a frame shorter than two bytes throws.
        return (this.getBytes()[1] & 0x4) != 0x0;
    }
    
    @Override
    public final String toString() {
        final long identifier = this.getIdentifier();
        final long expiryTime = this.expiryTime;
        // The expiry time is printed under the label expectedLATTime.
        return new StringBuilder("(").append(identifier).append(" expectedLATTime: ").append(expiryTime).append(", rssi: ").append(this.rssi).append(")").toString();
    }
}
