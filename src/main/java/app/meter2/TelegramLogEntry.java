/*
 * Immutable log entry whose four fields are copied from an EntryBuilder.
 */
package app.meter2;

import builders.EntryBuilder;

public final class TelegramLogEntry {
    public final Integer count;
    public final Long timestamp;
    public final EntryKind kind;
    public final Boolean enabled;

    /**
     * Each builder field is cast; a value of another type throws ClassCastException here.
     */
    public TelegramLogEntry(EntryBuilder tuple) {
        this.count = (Integer) tuple.count;
        this.timestamp = (Long) tuple.timestamp;
        this.kind = (EntryKind) tuple.kind;
        this.enabled = (Boolean) tuple.enabled;
    }
}
