/*
 * Collects incoming telegrams into up to four circular buffers and nine identifier-keyed maps;
 * each field is optional and skipped when null. store routes a telegram by its runtime class, and
 * once the kind-0 map grows past 1000 entries it calls removeExpired to drop entries older than
 * two minutes. Readers poll with hasNewTelegram and then nextTelegram, passing a buffer together
 * with its index map, which holds the reader position under a fixed key. clear and resetBuffer
 * rewind buffers and drop those positions. Public methods lock the cache, and they also lock a
 * buffer while touching its fields.
 */
package app.cache;

import app.telegram.BasicTelegram;
import app.telegram.DeviceTelegram;
import app.telegram.LogTelegram;
import app.telegram.MeterData;
import app.telegram.MeterTelegram;
import app.telegram.RawTelegram;
import app.telegram.SecureTelegram;
import app.telegram.SemiTelegram;
import app.telegram.StatusTelegram;
import app.telegram.TunnelTelegram;

import com.norvovia.sirt.exception.SirtRuntimeException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public final class TelegramCache implements Serializable {
    public CircularBuffer telegramBuffer;
    public HashMap telegramIndex;
    public CircularBuffer meterBuffer;
    public HashMap meterIndex;
    public CircularBuffer hopBuffer;
    public HashMap hopIndex;
    public CircularBuffer statusBuffer;
    public HashMap statusIndex;
    public HashMap entriesKind0;
    public HashMap entriesKind1;
    public HashMap entriesKind2;
    public HashMap entriesKind3;
    public HashMap entriesKind4;
    public HashMap entriesKind5;
    public HashMap entriesKind6;
    public HashMap entriesKind7;

    public int size;

    public HashMap entriesKind8;

    /**
     * Rewinds a ring to the empty state (head and tail -1, full false) and nulls every slot. It
     * then clears the index map, so each reader position is seeded again on its next access.
     */
    public static void resetBuffer(CircularBuffer buffer, HashMap indexes) {
        if (buffer == null) return;   // nothing to do

        synchronized (buffer) {
            buffer.head = -1;
            buffer.tail = -1;
            buffer.full = false;
        }
        synchronized (buffer) {
            Arrays.fill(buffer.entries, null);
        }
        indexes.clear(); // reset to first telegram
    }

    /**
     * now is read once, so every map is compared against the same instant. Each map gets the
     * filter kind that matches its value class, and a map left null is skipped.
     */
    public final synchronized void removeExpired(long maxAge) {
        long now = System.currentTimeMillis();
        if (entriesKind0 != null) {
            entriesKind0.entrySet().removeIf(new EntryExpiryFilter(0, now, maxAge));
        }
        if (entriesKind1 != null) {
            entriesKind1.entrySet().removeIf(new EntryExpiryFilter(1, now, maxAge));
        }
        if (entriesKind2 != null) {
            entriesKind2.entrySet().removeIf(new EntryExpiryFilter(2, now, maxAge));
        }
        if (entriesKind3 != null) {
            entriesKind3.entrySet().removeIf(new EntryExpiryFilter(3, now, maxAge));
        }
        if (entriesKind4 != null) {
            entriesKind4.entrySet().removeIf(new EntryExpiryFilter(4, now, maxAge));
        }
        if (entriesKind5 != null) {
            entriesKind5.entrySet().removeIf(new EntryExpiryFilter(5, now, maxAge));
        }
        if (entriesKind6 != null) {
            entriesKind6.entrySet().removeIf(new EntryExpiryFilter(6, now, maxAge));
        }
        if (entriesKind7 != null) {
            entriesKind7.entrySet().removeIf(new EntryExpiryFilter(7, now, maxAge));
        }
        if (entriesKind8 != null) {
            entriesKind8.entrySet().removeIf(new EntryExpiryFilter(8, now, maxAge));
        }
    }

    /**
     * The reader position is seeded before slot 0 while the ring has not wrapped, else at tail, and
     * advanced before reading. With tail=0, the first call returns slot 0.
     */
    public final synchronized DeviceTelegram nextTelegram(CircularBuffer buffer, HashMap indexes) {
        if (buffer == null) {
            throw new SirtRuntimeException("telegram buffer is not initialized");
        }

        // The first call for a buffer seeds the reader position from tail by the same rule as
        // hasNewTelegram, so both methods agree on where reading starts.
        if (!indexes.containsKey("NorvoviaRF_CollectionMobile")) {
            int readerPosition;
            synchronized (buffer) {
                readerPosition = buffer.tail > 0 ? buffer.tail : -1; // before slot 0 until the ring wraps
            }
            indexes.put("NorvoviaRF_CollectionMobile", readerPosition);
        }

        // Once the position reaches size - 1 it is set to -1, so the increment below restarts
        // reading at slot 0.
        if (indexes.get("NorvoviaRF_CollectionMobile").equals(this.size - 1)) {
            indexes.put("NorvoviaRF_CollectionMobile", -1); // cycle end, reset
        }

        // The position is advanced and stored before the read, so the map holds the slot being
        // returned. An out-of-range slot goes to CircularBuffer.get, which either throws or
        // returns null.
        indexes.put(
                "NorvoviaRF_CollectionMobile",
                (Integer) indexes.get("NorvoviaRF_CollectionMobile") + 1
        );

        return (DeviceTelegram) buffer.get(((Integer) indexes.get("NorvoviaRF_CollectionMobile")).intValue());
    }

    /**
     * Resets each ring through resetBuffer, which returns early for a null buffer, then empties
     * each kind map that is not null.
     */
    public final synchronized void clear() {
        resetBuffer(telegramBuffer, telegramIndex);
        resetBuffer(meterBuffer, meterIndex);
        resetBuffer(hopBuffer, hopIndex);
        resetBuffer(hopBuffer, hopIndex);
        resetBuffer(statusBuffer, statusIndex);

        if (entriesKind0 != null) {
            entriesKind0.clear();
        }
        if (entriesKind1 != null) {
            entriesKind1.clear();
        }
        if (entriesKind2 != null) {
            entriesKind2.clear();
        }
        if (entriesKind3 != null) {
            entriesKind3.clear();
        }
        if (entriesKind4 != null) {
            entriesKind4.clear();
        }
        if (entriesKind5 != null) {
            entriesKind5.clear();
        }
        if (entriesKind6 != null) {
            entriesKind6.clear();
        }
        if (entriesKind7 != null) {
            entriesKind7.clear();
        }
        if (entriesKind8 != null) {
            entriesKind8.clear();
        }
    }

    /**
     * Reports whether the reader position differs from head. For example, after one add, head=0
     * and the seeded position is -1, so this returns true. After nextTelegram moves the position
     * to 0, it returns false until another add.
     */
    public final synchronized boolean hasNewTelegram(CircularBuffer buffer, HashMap indexes) {
        if (buffer == null) {
            throw new SirtRuntimeException("circular buffer is not initialized");
        }

        if (!indexes.containsKey("NorvoviaRF_CollectionMobile")) {
            int readerPosition;
            synchronized (buffer) {
                readerPosition = buffer.tail > 0 ? buffer.tail : -1; // before slot 0 until the ring wraps
            }
            indexes.put("NorvoviaRF_CollectionMobile", readerPosition);
        }

        int index;
        synchronized (buffer) {
            index = buffer.head;
        }
        // The stored value is an Integer, so equals against the boxed head compares the numbers.
        return !indexes.get("NorvoviaRF_CollectionMobile").equals(index);
    }

    /**
     * Every telegram goes to telegramBuffer. SemiTelegram and LogTelegram also go to meterBuffer,
     * RawTelegram to hopBuffer and TunnelTelegram to statusBuffer.
     */
    public final synchronized void store(DeviceTelegram telegram) {
        if (this.telegramBuffer != null) {
            this.telegramBuffer.add(telegram);
        }
        if (this.meterBuffer != null) {
            if (telegram instanceof SemiTelegram || telegram instanceof LogTelegram) {
                this.meterBuffer.add(telegram);
            }
        }
        if (this.hopBuffer != null && telegram instanceof RawTelegram) {
            this.hopBuffer.add(telegram);
        }
        if (this.statusBuffer != null && telegram instanceof TunnelTelegram) {
            this.statusBuffer.add(telegram);
        }
        // Map puts are keyed by getIdentifier, so a later telegram with the same identifier
        // replaces the earlier one in that map.
        if (entriesKind1 != null && (telegram instanceof MeterData)) {
            this.entriesKind1.put(telegram.getIdentifier(), (MeterData) telegram);
        }
        // The chain below stops at the first branch that matches. A MeterTelegram stored in kind 0
        // (and in kind 2 if it is also a SemiTelegram) is never added to kinds 3 to 8. A telegram
        // not stored in kind 0, including when that map is null, is checked against the remaining
        // kinds in order.
        if (entriesKind0 != null && (telegram instanceof MeterTelegram)) {
            this.entriesKind0.put(telegram.getIdentifier(), (MeterTelegram) telegram);

            if (entriesKind2 != null && (telegram instanceof SemiTelegram)) {
                this.entriesKind2.put(telegram.getIdentifier(), (SemiTelegram) telegram);
            }
        } else if (entriesKind3 != null && (telegram instanceof LogTelegram)) {
            this.entriesKind3.put(telegram.getIdentifier(), (LogTelegram) telegram);
        } else if (entriesKind4 != null && telegram instanceof BasicTelegram) {
            this.entriesKind4.put(telegram.getIdentifier(), (BasicTelegram) telegram);

        } else if (entriesKind5 != null && (telegram instanceof StatusTelegram)) {
            this.entriesKind5.put(telegram.getIdentifier(), (StatusTelegram) telegram);
        } else if (entriesKind6 != null && (telegram instanceof SecureTelegram)) {
            this.entriesKind6.put(telegram.getIdentifier(), (SecureTelegram) telegram);
        } else if (entriesKind7 != null && telegram instanceof RawTelegram) {
            this.entriesKind7.put(telegram.getIdentifier(), (RawTelegram) telegram);
        } else if (entriesKind8 != null && telegram instanceof TunnelTelegram) {
            this.entriesKind8.put(telegram.getIdentifier(), (TunnelTelegram) telegram);
        }

        // Pruning runs only when the kind-0 map passes 1000 entries. 2 * 60 * 1000 = 120000 ms, so
        // entries older than two minutes are dropped from every map.
        if (entriesKind0 != null && entriesKind0.size() > 1000) {
            removeExpired(2 * 60 * 1000);
        }
    }
}
