/*
 * Telegram built from raw bytes and a long whose setEntries always throws SirtRuntimeException, so
 * no repeater chain can be set on it.
 */
package app.telegram;

import com.norvovia.sirt.exception.SirtRuntimeException;

import java.util.List;

public final class AirRacTelegram extends Telegram
{
    @Override
    public final void setEntries(final List list) {
        throw new SirtRuntimeException("cannot set repeater chain to the air RAC telegram");
    }
    
    public AirRacTelegram(final byte[] array, final long n) {
        super(array, n);
    }
}
