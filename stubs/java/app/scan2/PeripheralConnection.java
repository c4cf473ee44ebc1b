package app.scan2;

import android.bluetooth.BluetoothProfile;

import java.io.IOException;

/**
 * Stand-in for the Telit TIO library's peripheral connection (see BleEndpoint): a UART link to one
 * peripheral. state uses the BluetoothProfile STATE_* values. Bytes pass through to and from
 * BleCentral.endpoint unchanged.
 */
public class PeripheralConnection {
    /**
     * The GATT link state as the TIO library exposes it.
     */
    public static final class Gatt {
        public volatile boolean connected;
    }

    public final Peripheral peripheral;
    public final PeripheralListener listener;
    public final Gatt gatt = new Gatt();
    public volatile int state = BluetoothProfile.STATE_DISCONNECTED;

    public PeripheralConnection(Peripheral peripheral, PeripheralListener listener) {
        this.peripheral = peripheral;
        this.listener = listener;
    }

    /**
     * Connects in the background, as the library does, and reports the outcome through the listener
     * from that thread.
     */
    void open() {
        state = BluetoothProfile.STATE_CONNECTING;
        Thread connecting = new Thread(this::establish, "tio-connect");
        connecting.setDaemon(true);
        connecting.start();
    }

    private void establish() {
        BleEndpoint endpoint = BleCentral.endpoint;
        String address = peripheral.device.getAddress();
        if (endpoint != null && endpoint.accepts(address)) {
            gatt.connected = true;
            state = BluetoothProfile.STATE_CONNECTED;
            endpoint.onConnected(address, this);
            if (listener != null) {
                listener.onConnected();
            }
        } else {
            state = BluetoothProfile.STATE_DISCONNECTED;
            if (listener != null) {
                listener.onConnectionFailed();
            }
        }
    }

    public void write(byte[] data) throws IOException {
        BleEndpoint endpoint = BleCentral.endpoint;
        if (state != BluetoothProfile.STATE_CONNECTED || endpoint == null) {
            throw new IOException("not connected");
        }
        endpoint.write(peripheral.device.getAddress(), data);
    }

    /**
     * Called by the endpoint with bytes the peripheral sends.
     */
    public void deliver(byte[] data) {
        if (state == BluetoothProfile.STATE_CONNECTED && listener != null) {
            listener.onDataReceived(data);
        }
    }

    public void cancel() throws IOException {
        state = BluetoothProfile.STATE_DISCONNECTED;
        gatt.connected = false;
        if (listener != null) {
            listener.onConnectionFailed();
        }
    }

    public void disconnect() throws IOException {
        close();
    }

    public void close() {
        boolean wasConnected = state == BluetoothProfile.STATE_CONNECTED;
        state = BluetoothProfile.STATE_DISCONNECTED;
        gatt.connected = false;
        if (wasConnected) {
            BleEndpoint endpoint = BleCentral.endpoint;
            if (endpoint != null) {
                endpoint.onDisconnected(peripheral.device.getAddress());
            }
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }
}
