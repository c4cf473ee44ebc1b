/*
 * Orders telegrams for sending: one whose hasAckFlag is true precedes one without, and two flagged
 * telegrams, or two with the same address, go by ascending timestamp2. Otherwise, when both rssi
 * values reach threshold and at least one expiryTime is not before createdMillis, ascending
 * expiryTime decides; every remaining case puts the higher rssi first.
 */
package app.dispatch;

import app.telegram.BaseTelegram;

import java.util.Comparator;

import org.joda.time.DateTimeUtils;

public final class TelegramOrder implements Comparator {

    public final int threshold;

    /**
     * Captured once at construction, so every comparison within one sort measures expiry against
     * the same instant.
     */
    public final long createdMillis = DateTimeUtils.currentTimeMillis();

    public TelegramOrder(int threshold) {
        this.threshold = threshold;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int compare(Object a0, Object a1) {
        BaseTelegram a = (BaseTelegram) a0;
        BaseTelegram b = (BaseTelegram) a1;

        if (a.hasAckFlag()) {
            if (b.hasAckFlag()) {
                return Long.compare(a.timestamp2, b.timestamp2);
            }
            return -1;
        } else if (b.hasAckFlag()) {
            return 1;
        }

        if (a.getAddress() == b.getAddress()) {
            return Long.compare(a.timestamp2, b.timestamp2);
        }

        int cmp;
        if (a.rssi >= threshold && b.rssi >= threshold) {
            long timeoutDiff1 = a.expiryTime - createdMillis;
            long timeoutDiff2 = b.expiryTime - createdMillis;

            if (timeoutDiff1 >= 0 || timeoutDiff2 >= 0) {
                return Long.compare(timeoutDiff1, timeoutDiff2);
            } else {
                cmp = Integer.compare(a.rssi, b.rssi);
            }
        } else {
            cmp = Integer.compare(a.rssi, b.rssi);
        }

        return -cmp;
    }
}
