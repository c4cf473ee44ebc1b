/*
 * Concrete Telegram that adds no behaviour; its constructor only forwards bytes and time.
 */
package app.telegram;

public final class BasicTelegram
    extends Telegram
{
    public BasicTelegram(byte[] bytes, long time)
    {
        super(bytes, time);
    }
}
