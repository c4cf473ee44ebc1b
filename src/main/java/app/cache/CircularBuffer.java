/*
 * Fixed-size ring of 1000 telegram slots in which add overwrites the oldest slot once the ring is
 * full, and get reads a slot by absolute position under the object's lock. head marks the last
 * written slot, and once full is set tail marks the oldest kept one. All three fields are public,
 * and TelegramCache resets and reads them directly while holding the same lock.
 */
package app.cache;

import java.io.Serializable;

import app.logs.AppLogger;
import app.meter2.Logger2;
import app.telegram.DeviceTelegram;

public final class CircularBuffer implements Serializable {
    public final Serializable[] entries = new DeviceTelegram[1000];
    public final int capacity = 999;
    public int head = -1;
    public int tail = -1;
    public boolean full = false;
    public final Serializable get(int position) {
        synchronized (this) {
            // Valid positions are 0 to capacity inclusive, matching the 1000 array slots. When a
            // logger is configured, an out-of-range position is logged and yields null instead of
            // throwing.
            if (position < 0 || position > capacity) {
                String errorMsg = "Wrong pos: "+position+", max pos: "+capacity;
                IndexOutOfBoundsException e = new IndexOutOfBoundsException(errorMsg);
                AppLogger appLogger = Logger2.logger;
                if (appLogger != null) {
                    appLogger.error(e, "a");
                    return null;
                }
                throw e;
            }
            return entries[position];
        }
    }
    public final synchronized void add(DeviceTelegram telegram) {
        if (tail == -1) {
            tail = 0;
        }

        // After the 1000th add, head sits at 999. The next add wraps to slot 0 and puts tail at 1,
        // the oldest surviving entry, and from then on both advance together.
        if (head == capacity) {
            head = 0;
            tail = 1;
            full = true;
        } else {
            head++;
            if (full) {
                if (tail == capacity) {
                    tail = 0;
                } else {
                    tail++;
                }
            }
        }

        entries[head] = telegram;
    }
}
