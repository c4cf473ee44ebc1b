/*
 * Receives legacy BLE scan results, parses each advertisement record and passes only devices that
 * advertise BleCentral.SERVICE_UUID to a ScanWorker started on its own thread; every other device
 * is logged and dropped. The worker later reads this object's registry, main-thread handler and
 * context to update or add the peripheral and post events.
 */
package app.scan2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.meter2.BleLogger;

import app.support.AdvertisementData;

import handlers.ResultHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public final class BleScanCallback implements BluetoothAdapter.LeScanCallback {

	public final PeripheralRegistry manager;
	public final BleCentral settings;
	public final ListSupplier scanCallback;
	public final BluetoothLeScanner scanner;
	/**
	 * Bound to the main looper, so that worker threads can post their events back to the main
	 * thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public Context context;
	public ResultHandler callback;

	public BleScanCallback(BluetoothAdapter adapter,
	                         PeripheralRegistry manager) {
		this.manager = manager;
		settings = BleCentral.INSTANCE;
		scanner = adapter.getBluetoothLeScanner();
		scanCallback = new ListSupplier(this);
	}

	@Override
	public final void onLeScan(BluetoothDevice device, int rssi, byte[] record) {

		boolean isDebug = BleCentral.DEBUG;
		if (isDebug) {
			BleLogger.debug("onLeScan " + device.getAddress() + " rssi " + rssi);
		}

		AdvertisementData holder = new AdvertisementData();
		try {
			// A parse failure is only logged, so the UUID filter below still runs on the holder.
			holder.parseProperties(record);
		} catch (Exception ignore) {
			BleLogger.error(ignore);
		}

		boolean tioServiceFilter = false;

		UUID serviceUUID = BleCentral.SERVICE_UUID;
		// The holder's first value is treated as a list of UUIDs, and the scan of that list stops
		// at the first match.
		ArrayList list = (ArrayList) holder.first;
		Iterator iterate = list.iterator();
		while (iterate.hasNext()) {
			UUID uid = (UUID) iterate.next();
			if (uid.equals(serviceUUID)) {
				tioServiceFilter = true;
				break;
			}
		}
		if (tioServiceFilter) {
			// Each match gets a new thread, so the scan callback returns without waiting for the
			// registry work.
			Runnable runnable = new ScanWorker(this, device, rssi, holder);
			Thread thread = new Thread(runnable);
			thread.start();
		} else {
			BleLogger.debug(" Device without TIO, ignored");
		}
	}
}
