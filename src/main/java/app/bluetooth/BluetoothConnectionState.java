package app.bluetooth;

import android.content.Context;

import app.extract.CrashlyticsHelper;
import app.io.SirtOutputStream;

import com.norvovia.sirt.exception.SirtConnectionException;

/**
 * One SIRT transport (classic Bluetooth SPP or BLE): connects to the address it is given and
 * hands out the byte streams SirtSession reads and writes.
 */
public abstract class BluetoothConnectionState {
    public final Context context;
    public String deviceName;
    public String deviceAddress;
    /**
     * True from a connect request until disconnect; the Bluetooth state receiver acts only then.
     */
    public volatile boolean enabled;

    public BluetoothConnectionState(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract void connect(LocalizedMessages address) throws SirtConnectionException;

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract CrashlyticsHelper getInputStream();

    public abstract SirtOutputStream getOutputStream();
}
