/*
 * Reacts to Bluetooth broadcasts for one BleConnection, with kind choosing the role. On a connect
 * event for the connection's address, it cancels the timeout and, if the connection is still in
 * state 1, fails it; it then unregisters the bond receiver. On a bond-state change for the GATT
 * device, it restarts state 5 once bonding finishes with no completions pending, or it schedules a
 * delayed restart. On a pairing request, it moves the connection to state 13. Each branch filters
 * by device address, so broadcasts for other devices leave the shared connection fields alone.
 */
package app.scan2;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.meter2.BleLogger;
import app.meter2.ConnectionStates;

/**
 * Receiver for Bluetooth device broadcasts of a connection
 */
public final class BondReceiver extends BroadcastReceiver {

	public final BleConnection connection;
	public final int kind; // 0 = connection, 1 = bond state change, otherwise pairing request

	public BondReceiver(BleConnection connection, int kind) {
		super();
		this.kind = kind;
		this.connection = connection;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BluetoothDevice justDevice;
		
		switch(kind) {
		case 0: // connect	
			justDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// This compares against the stored connection address rather than the GATT device, so
			// this branch does not need gatt to be set.
			if (justDevice != null && justDevice.getAddress().equals(connection.address)) {
				try {
					// Any exception here, such as from a null timeoutTask, is swallowed so that
					// the unregister step below still runs.
					connection.timeoutTask.cancel();	// disable task
				}
				catch (Exception e) {};
				if (connection.bondReceiver != null) {
					// A connect event that arrives while the connection is still in state 1 counts
					// as a failure: the state becomes 15 and fail gets a null message.
					if (connection.state == 1) {
						connection.state = 15;
						connection.fail(null);
					}
					// unregisterReceiver throws if the receiver is not registered; that exception
					// is swallowed.
					try { connection.context.unregisterReceiver(connection.bondReceiver); }
					catch (Exception e) {};
				}
			}
			break;
		case 1: // bonding		
			justDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// The GATT device address is the filter, so without a gatt the event is dropped.
			if (connection.gatt == null || justDevice == null
					|| !justDevice.getAddress().equals(connection.gatt.getDevice().getAddress()))
				break;

			// A missing extra yields -1, which never equals BOND_BONDED, so no state change
			// follows.
			int newBond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
			int previousBond = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
			boolean debug = BleCentral.debug;

			if (debug) {
				BleLogger.log("BLE5-TIO-CONNECTION", ">> -----------------------------------------------------------------");
				BleLogger.log("BLE5-TIO-CONNECTION", ">> Bonding intent, bond state " + previousBond + " -> " + newBond + " in state "
						+ ConnectionStates.nameOf(connection.state));
				BleLogger.log("BLE5-TIO-CONNECTION", ">> -----------------------------------------------------------------");
			}

			if (newBond == BluetoothDevice.BOND_BONDED) {
				if (connection.state == 5) {
					// The state machine restarts at once only when pendingCompletions is 0.
					if (connection.pendingCompletions == 0) {
						if (debug)
							BleLogger.log("BLE5-TIO-CONNECTION",
									"Successfully bonded, restart connection state machine");
						connection.changeState(5);
					} else {
						int completionStop = connection.pendingStep;
						if (debug) {
							BleLogger.log("BLE5-TIO-CONNECTION", "Successfully bonded, but missing completion proc");
							if (completionStop == 5) {
								BleLogger.log("BLE5-TIO-CONNECTION", "! here seems a bug in Android 5, so later local"
									+ " disconnect cannot real shutdown the"
									+ " remote bluetooth link");
								BleLogger.log("BLE5-TIO-CONNECTION", "! in this case ACL_DISCONNECT is missing");
							}
						}

						// If the pending step is above 4, a ConnectionTimeoutTask of kind 1 calls
						// changeState(5) on this connection 100 ms later; for step 4 or lower,
						// nothing is scheduled here.
						if (completionStop > 4) {
							connection.timer.schedule(
									new ConnectionTimeoutTask(this, 1), 100);
						}
					}

				} else if (connection.state == 13) {
					if (debug)
						BleLogger.log("BLE5-TIO-CONNECTION", "Successfully paired/bonded");

					// In state 13, bonding does not change the state; it only logs which kind of
					// completion is still awaited.
					if (connection.pendingCompletions != 0) {
						if (debug) {
							if (connection.negativeCompletionPending) {
								BleLogger.log("BLE5-TIO-CONNECTION", "wait for outstandig negative completion");
							} else {
								BleLogger.log("BLE5-TIO-CONNECTION", "wait for outstandig completion");
							}
						}
					}
				}
			}
			break;
		default: // pairing
			justDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (connection.gatt == null || justDevice == null
					|| !justDevice.getAddress().equals(connection.gatt.getDevice().getAddress()))
				break;
			
			if (BleCentral.debug) {
				BleLogger.log("BLE5-TIO-CONNECTION", ">> ----------------------------------------");
				BleLogger.log("BLE5-TIO-CONNECTION", ">> Receive PAIRING request, start activity ");
				BleLogger.log("BLE5-TIO-CONNECTION", ">> ----------------------------------------");
			}

			// Every pairing request for this device moves the connection to state 13, whatever its
			// current state.
			connection.changeState(13);

			break;
		}
	}
}
