/*
 * Telegram whose getStatusByte returns byte 14 as an unsigned 0..255 value.
 */
package app.telegram;

public class StatusTelegram extends Telegram
{
    public final int getStatusByte() {
        return this.bytes[14] & 0xFF;
    }
    
    public StatusTelegram(final byte[] array, final long n) {
        super(array, n);
    }
}
