package app.meter2;

import android.content.Context;

import app.bluetooth.BluetoothConnectionHolder;
import app.cache.CircularBuffer;
import app.cache.TelegramCache;
import app.dispatch.SirtSession;
import app.extract.CrashlyticsHelper;
import app.extract.SirtManager;

import java.util.HashMap;

/**
 * Builds the SIRT API that the application keeps for each of its two SIRT slots: a SirtManager
 * over its own Bluetooth transport and session state, with a telegram cache that keeps every kind
 * of received telegram and a communication log. Nothing is connected yet.
 */
public final class SirtApiFactory {
    private SirtApiFactory() {
    }

    public static SirtManager create(Context context) {
        TelegramCache cache = new TelegramCache();
        cache.telegramBuffer = new CircularBuffer();
        cache.telegramIndex = new HashMap();
        cache.meterBuffer = new CircularBuffer();
        cache.meterIndex = new HashMap();
        cache.hopBuffer = new CircularBuffer();
        cache.hopIndex = new HashMap();
        cache.statusBuffer = new CircularBuffer();
        cache.statusIndex = new HashMap();
        cache.entriesKind0 = new HashMap();
        cache.entriesKind1 = new HashMap();
        cache.entriesKind2 = new HashMap();
        cache.entriesKind3 = new HashMap();
        cache.entriesKind4 = new HashMap();
        cache.entriesKind5 = new HashMap();
        cache.entriesKind6 = new HashMap();
        cache.entriesKind7 = new HashMap();
        cache.entriesKind8 = new HashMap();

        BluetoothConnectionHolder connection = new BluetoothConnectionHolder(context);
        SirtSession session = new SirtSession(cache, new CrashlyticsHelper());
        session.connection = connection;
        return new SirtManager(connection, session);
    }
}
