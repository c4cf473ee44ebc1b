package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Access to the Bluetooth adapter through the system BluetoothManager.
 */
public final class BluetoothUtils {
    private BluetoothUtils() {
    }

    /**
     * Null when the device has no Bluetooth.
     */
    public static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    /**
     * Null when there is no adapter or the address is not a valid Bluetooth address.
     */
    public static BluetoothDevice getDevice(Context context, String address) {
        BluetoothAdapter adapter = getAdapter(context);
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }
}
