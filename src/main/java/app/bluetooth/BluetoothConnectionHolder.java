/*
 * Holds the SIRT link's current transport and replaces it on each connect. The constructor
 * subscribes a BluetoothStateReceiver to adapter-state and link-drop broadcasts. connect and
 * disconnect are synchronized and set the transport's enabled flag around its own connect and
 * disconnect, while the status and stream getters read whichever transport is current.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import app.extract.CrashlyticsHelper;
import app.io.SirtOutputStream;
import app.receivers.BluetoothStateReceiver;

import bluetooth.BluetoothUtils;

import com.norvovia.sirt.exception.SirtConnectionException;

import sirt.transport.BleConnection;
import sirt.transport.Bluetooth4Connection;

/**
 * The transport of one SIRT session. On connect it picks the transport for the address: BLE for
 * a device that is Bluetooth LE only, classic SPP otherwise. While it exists it listens for the
 * Bluetooth adapter turning off and for the device's link dropping, and then disconnects.
 */
public final class BluetoothConnectionHolder {
    public final Context context;
    public BluetoothConnectionState connectionState;

    public BluetoothConnectionHolder(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        // Not exported, so other apps cannot deliver these actions to the receiver.
        ContextCompat.registerReceiver(context, new BluetoothStateReceiver(this), filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public synchronized void connect(LocalizedMessages address) throws SirtConnectionException {
        // The previous transport is closed first, so only one link is open after a reconnect.
        if (connectionState != null) {
            connectionState.disconnect();
        }
        BluetoothDevice device = BluetoothUtils.getDevice(context, (String) address.getValue());
        // A device the lookup cannot find, or one of dual or unknown type, gets the classic
        // transport.
        connectionState = device != null && device.getType() == BluetoothDevice.DEVICE_TYPE_LE
                ? new BleConnection(context)
                : new Bluetooth4Connection(context);
        // Set before connecting, so a drop reported during the attempt is acted on.
        connectionState.enabled = true;
        connectionState.connect(address);
    }

    public synchronized void disconnect() {
        BluetoothConnectionState state = connectionState;
        if (state != null) {
            // Cleared before disconnecting, so the receiver does not handle the link drop this
            // causes.
            state.enabled = false;
            state.disconnect();
        }
    }

    public boolean isConnected() {
        // A single read of the field keeps the null check and the call on the same transport while
        // a connect may replace it.
        BluetoothConnectionState state = connectionState;
        return state != null && state.isConnected();
    }

    public CrashlyticsHelper getInputStream() {
        BluetoothConnectionState state = connectionState;
        return state != null ? state.getInputStream() : null;
    }

    public SirtOutputStream getOutputStream() {
        BluetoothConnectionState state = connectionState;
        return state != null ? state.getOutputStream() : null;
    }
}
