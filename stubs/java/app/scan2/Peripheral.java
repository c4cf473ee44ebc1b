package app.scan2;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the Telit TIO library's peripheral (see BleEndpoint): a known BLE device and its
 * current connection.
 */
public class Peripheral {
    public final BluetoothDevice device;
    public String name;
    public PeripheralConnection connection;

    public Peripheral(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PeripheralConnection connect(PeripheralListener listener) {
        PeripheralConnection con = new PeripheralConnection(this, listener);
        connection = con;
        con.open();
        return con;
    }

    @Override
    public String toString() {
        return "Peripheral(" + name + ", " + device.getAddress() + ")";
    }
}
