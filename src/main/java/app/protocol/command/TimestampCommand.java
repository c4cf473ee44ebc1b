/*
 * Encodes a time-setting payload of five bytes: the marker 50, then a signed big-endian seconds
 * count.
 */
package app.protocol.command;

import org.joda.time.DateTimeUtils;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

public final class TimestampCommand extends Command {
    public boolean useCurrentTime;

    public TimestampCommand(int code, boolean acknowledged, boolean repeatable) {
        super(code, acknowledged, repeatable);
    }

    public final byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(5);
        buffer.put((byte) 50);
        // Without useCurrentTime the time is 0, the 1970 epoch, so the count is -946684800.
        long sendTimeMillis = this.useCurrentTime ? DateTimeUtils.currentTimeMillis() : 0L;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear zeroes the time-of-day fields; otherwise the current hour and minutes would shift
        // the base.
        calendar.clear();
        calendar.set(2000, 0, 1);
        // seconds since 2000-01-01 UTC
        buffer.putInt((int) ((sendTimeMillis - calendar.getTimeInMillis()) / 1000));
        buffer.flip();
        return buffer.array();
    }
}
