package app.scan2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Telit TIO library's peripheral list (see BleEndpoint): the known peripherals,
 * saved by address in the app's shared preferences.
 */
public class PeripheralRegistry extends ArrayList<Peripheral> {
    static final String PREFS = "tio_peripherals";

    public final BluetoothAdapter adapter;

    public PeripheralRegistry(Context context, BluetoothAdapter adapter) {
        this.adapter = adapter;
        if (context != null) {
            for (String address : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getStringSet("addresses", new HashSet<>())) {
                register(address);
            }
        }
    }

    public synchronized Peripheral find(String address) {
        for (Peripheral p : this) {
            if (p.device.getAddress().equalsIgnoreCase(address)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Adds a peripheral for the address unless one is known; invalid addresses are ignored.
     */
    public synchronized Peripheral register(String address) {
        Peripheral p = find(address);
        if (p == null && adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            p = new Peripheral(adapter.getRemoteDevice(address), address);
            add(p);
        }
        return p;
    }

    public synchronized void save(Context context) {
        Set<String> addresses = new HashSet<>();
        for (Peripheral p : this) {
            addresses.add(p.device.getAddress());
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putStringSet("addresses", addresses).apply();
    }
}
