package app.scan2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.UUID;

import ble.BleScanner;

/**
 * Stand-in for the Telit TIO library's central manager (see BleEndpoint): the app-wide entry point
 * holding the known peripherals and the scanner.
 */
public class BleCentral {
    /**
     * The TIO UART service.
     */
    public static final UUID serviceUuid = UUID.fromString("0000fefb-0000-1000-8000-00805f9b34fb");
    public static boolean debugEnabled = false;
    public static boolean logEnabled = false;
    public static volatile BleCentral instance;
    /**
     * The device behind every TIO link; null means no device answers.
     */
    public static volatile BleEndpoint endpoint;

    public final Context context;
    public final BluetoothAdapter adapter;
    public final PeripheralRegistry peripherals;
    public BleScanner scanner;

    public BleCentral(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager != null ? manager.getAdapter() : null;
        this.peripherals = new PeripheralRegistry(context, adapter);
    }
}
