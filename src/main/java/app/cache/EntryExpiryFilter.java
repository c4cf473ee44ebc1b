/*
 * Predicate over Map.Entry objects that reports whether the telegram held as the entry's value is
 * older than maxAge milliseconds, measured from a fixed now. TelegramCache.removeExpired builds
 * one per map with that map's kind code and passes it to entrySet().removeIf. The kind code picks
 * which value class to cast to before reading its timestamp.
 */
package app.cache;

import app.telegram.BasicTelegram;
import app.telegram.FrameData;
import app.telegram.LogTelegram;
import app.telegram.MeterTelegram;
import app.telegram.RawTelegram;
import app.telegram.SecureTelegram;
import app.telegram.SemiTelegram;
import app.telegram.StatusTelegram;
import app.telegram.TunnelTelegram;

import java.util.Map;
import java.util.function.Predicate;

public final class EntryExpiryFilter implements Predicate {
    public final long now;
    public final long maxAge;

    public final int kind;

    public EntryExpiryFilter(int kind, long now, long maxAge) {
        this.kind = kind;
        this.now = now;
        this.maxAge = maxAge;
    }

    @Override
    public boolean test(Object o) {
        // The kind must match the value type of the map being filtered, or the cast throws
        // ClassCastException. Any code other than 0 to 7 falls through to the TunnelTelegram cast.
        switch (kind) {
            case 0:
                long timeStamp = ((MeterTelegram) ((Map.Entry)o).getValue()).timestamp;
                // The comparison is strictly greater. With now=10000 and maxAge=3000, a timestamp
                // of 7000 gives an age of 3000 and is kept, while 6999 gives 3001 and is removed.
                return (now - timeStamp) > maxAge;
            case 1:
                timeStamp = ((FrameData) (((Map.Entry)o).getValue())).timestamp;
                return (now - timeStamp) > maxAge;
            case 2:
                timeStamp = ((SemiTelegram) ((Map.Entry)o).getValue()).timestamp;
                return (now - timeStamp) > maxAge;
            case 3:
                timeStamp = ((LogTelegram) ((Map.Entry)o).getValue()).timestamp;
                return (now - timeStamp) > maxAge;
            case 4:
                timeStamp = ((BasicTelegram) ((Map.Entry)o).getValue()).timestamp;
                return (now - timeStamp) > maxAge;
            case 5:
                timeStamp = ((StatusTelegram) ((Map.Entry)o).getValue()).timestamp;
                return (now - timeStamp) > maxAge;
            case 6:
                timeStamp = ((SecureTelegram) ((Map.Entry)o).getValue()).timestamp;
                return (now - timeStamp) > maxAge;
            case 7:
                timeStamp = ((RawTelegram) ((Map.Entry)o).getValue()).timestamp;
                return (now - timeStamp) > maxAge;
            default:
                timeStamp = ((TunnelTelegram) ((Map.Entry)o).getValue()).timestamp;
                return (now - timeStamp) > maxAge;
        }
    }
}
