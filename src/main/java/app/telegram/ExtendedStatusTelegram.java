/*
 * StatusTelegram subtype adding no behaviour, built from bytes and a long.
 */
package app.telegram;

public final class ExtendedStatusTelegram extends StatusTelegram
{
    public ExtendedStatusTelegram(final byte[] array, final long n) {
        super(array, n);
    }
}
