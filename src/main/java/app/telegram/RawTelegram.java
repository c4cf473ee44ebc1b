package app.telegram;

/**
 * Adds nothing to Telegram beyond its own type.
 */
public final class RawTelegram extends Telegram
{
    public RawTelegram(final byte[] array, final long n) {
        super(array, n);
    }
}
