package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import app.scan2.PeripheralRegistry;
import discovery.PeripheralDiscovery;
import discovery.ScanListener;

/**
 * Stand-in for the Telit TIO library's BLE scanner (see app.scan2.BleEndpoint): the caller starts
 * and stops leScanner with scanCallback; each result goes to listener.
 */
public class BleScanner {
    public final BluetoothAdapter adapter;
    public final PeripheralRegistry registry;
    public final BluetoothLeScanner leScanner;
    public ScanListener listener;
    public Context context;
    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanListener l = listener;
            if (l != null && result.getDevice() != null) {
                String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
                l.onPeripheralFound(new PeripheralDiscovery(result.getDevice().getAddress(), name));
            }
        }
    };

    public BleScanner(BluetoothAdapter adapter, PeripheralRegistry registry) {
        this.adapter = adapter;
        this.registry = registry;
        this.leScanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
    }
}
