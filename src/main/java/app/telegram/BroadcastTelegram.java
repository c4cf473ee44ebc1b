/*
 * Frame type whose isBroadcast returns true when byte 1 is 0x00 or 0x80, the latter being
 * Byte.MIN_VALUE.
 */
package app.telegram;

public final class BroadcastTelegram extends FrameData
{
    public final boolean isBroadcast() {
        final byte b = this.bytes[1];
        return b == 0 || b == Byte.MIN_VALUE;
    }
    
    public BroadcastTelegram(final byte[] array, final long n) {
        super(array, n);
    }
}
