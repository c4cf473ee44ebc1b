/*
 * Runs background jobs off the caller's thread. A final kind, set by the chosen constructor,
 * selects the branch in run, and the four untyped fields take a different meaning for each kind.
 * The scan job updates or adds a Peripheral in the owner's registry and posts events through the
 * owner's main-thread handler. The USB job fills free slots of a 16-slot pool until the thread is
 * interrupted, then releases the finished slots and finishes the pool. The third job completes the
 * wakeful intent only if the service stops for the given start id.
 */
package app.scan2;

import updates.AdvertisementUpdate;

import advertising.Telegram;

import scanevents.DeviceFoundEvent;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Handler;
import android.util.Log;

import app.adapter.TaskMapper;

import app.meter2.BleLogger;

import app.support.AdvertisementData;

import usb.BulkInPool;
import usb.BulkInSlot;

import measurement.ReceiverWrapper;
import measurement.Session2;
import measurement.WakefulService;

import java.nio.ByteBuffer;

// Runs one of three jobs chosen by kind: handling a scanned BLE device (0),
// reading USB bulk-in transfers (1) or finishing a wakeful intent (2).
public final class ScanWorker implements Runnable {

	public final int kind;

	/**
	 * Meanings per kind: target is the device, the USB connection or the TaskMapper; rssi is the
	 * signal strength, the transfer timeout or the start id; payload is the AdvertisementData, the
	 * endpoint or the session; owner is the scan callback, the BulkInPool or the Intent.
	 */
	public Object target;
	public int rssi;
	public Object payload;
	public Object owner;

	public ScanWorker(BleScanCallback owner,
                                    BluetoothDevice target,
                                    int value,
                                    AdvertisementData payload) {
		kind = 0;
		this.owner = owner;
		this.target = target;
		rssi = value;
		this.payload = payload;
	}

	// Fields are filled in by the caller.
	public ScanWorker() {
		// The caller must set target, payload, owner and rssi (the timeout) to the USB types cast
		// in run before the thread starts.
		kind = 1;
	}

	public ScanWorker(TaskMapper service,
                                    int startId,
                                    Session2 session,
                                    Intent intent) {
		kind = 2;
		this.target = service;
		rssi = startId;
		payload = session;
		owner = intent;
	}

	@Override
	public void run() {
		switch (kind) {
		case 0:
			AdvertisementData holder = (AdvertisementData) payload;
			String name = (String) holder.second;
			Telegram telegram = new Telegram(name, 2);

			BluetoothDevice device = (BluetoothDevice)target;
			BleLogger.debug("found TIO preripheral"
					+ " address = " + device.getAddress()
					+ "; name = " + name
					+ "; rssi = " + rssi );

			BleScanCallback callback = (BleScanCallback)owner;

			String address = device.getAddress();
			PeripheralRegistry manager = callback.manager;
			Peripheral peripheral = manager.find(address);
			Handler handler = callback.handler;
			if (peripheral != null) {
				BleLogger.debug("Scanned device already known, update");
				Telegram current = peripheral.telegram;
				// The telegram is replaced only when there is none yet or when the advertised name
				// differs, so repeated advertisements with the same name post no update.
				if (current == null || ! current.name.equals(name)) {
					peripheral.telegram = telegram;
					BleLogger.debug("advertisement has changed");
					handler.post(new AdvertisementUpdate(callback, peripheral));
				}

			} else {  // Newly discovered.
				// A new device is added to the registry first; then the found event is posted and
				// the registry is refreshed with the owner's context.
				peripheral = new Peripheral(device, callback.context, telegram);
				manager.add(peripheral);
				// Report scanned result.
				handler.post(new DeviceFoundEvent(callback, 29, peripheral));
				manager.refresh(callback.context);
			}
			break;

		case 1:
			BulkInPool pool = (BulkInPool)owner;
			int index = 0;
			UsbDeviceConnection conn = (UsbDeviceConnection)target;
			UsbEndpoint endPoint = (UsbEndpoint)payload;
			try {
				for (;;) {
					BulkInSlot slot = pool.slot(index);
					// A count of 0 marks a free slot; filled slots are skipped until their count
					// returns to 0.
					if (slot.count == 0) {
						ByteBuffer buffer = slot.buffer;
						buffer.clear();
						slot.index = index;
						// Reads at most 16384 bytes into the buffer's backing array, with rssi as
						// the timeout in milliseconds.
						int count = conn.bulkTransfer(endPoint, buffer.array(), 16384, rssi);
						if (count > 0) {
							// Position and then flip leave the buffer ready to read: a count of
							// 512 gives position 0 and limit 512.
							buffer.position(count);
							buffer.flip();
							slot.count = count;
							// The slot's gate is released only after the count is set, so whoever
							// waits on that gate finds the data in place.
							pool.gates[index].release();
						}
					}
					// Round robin: after slot 15 the index wraps to 0.
					index = (index + 1) % 16;

					// Interruption is checked once per slot visit, and Thread.interrupted clears
					// the flag; a transfer already running finishes or times out first.
					if (Thread.interrupted()) {
						throw new InterruptedException();
					}
				}

			} catch ( InterruptedException ignore ) {
				try {
					// Dispose
					for ( index = 0 ; index < 16 ; ++index ) {
						BulkInSlot slot = pool.slotAt(index);

						boolean done;
						synchronized(slot) {
							// The done flag is read under the slot's own lock before the slot is
							// released.
							done = slot.done;
						}
						if (done) {
							pool.releaseSlot(index);
						}
					}

					pool.finish();

				} catch (Exception ex ) {
					Log.d("BulkIn::", "Stop BulkIn thread");
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("BulkIn::", "Fatal error in BulkIn thread");
			}
			break;

		default:
			Service service = (Service) ((TaskMapper)target).service;
			WakefulService svs = (WakefulService)service;
			int startId = rssi;
			// The logging, the session completion and finishIntent all run only when stopIfDone
			// returns true for this start id.
			if (svs.stopIfDone(startId)) {
				Session2 session = (Session2)payload;
				session.log.infoId(startId, "Local AppMeasurementService processed last upload request. StartId");
				ReceiverWrapper wrapper = ReceiverWrapper.obtain(service, null, null);
				Session2 battery = wrapper.session;
				ReceiverWrapper.complete(battery);

				battery.log.info("Completed wakeful intent.");
				svs.finishIntent((Intent)owner);
			}
			break;
		}
	}
}
