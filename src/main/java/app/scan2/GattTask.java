/*
 * Timer task that acts on the BleConnection inside a ConnectionHolder, reading holder.connection
 * when it runs rather than when it is built. Kind 0 logs the error status and moves to state 1,
 * kind 1 starts an RSSI read, and any other kind moves to state 5.
 */
package app.scan2;

import java.util.TimerTask;

import app.meter2.BleLogger;

public final class GattTask extends TimerTask {

	public final ConnectionHolder holder;
	public final int kind;

	// 0 = log status and change to state 1, 1 = read RSSI value, otherwise change to state 5
	public GattTask(ConnectionHolder holder, int kind) {
		this.kind = kind;
		this.holder = holder;
	}

	public void run() {
		BleConnection connection;

		switch (kind) {
		case 0: // status
			connection = holder.connection;
			

			// With errorCode 0, the logged status is empty.
			String statusName = (connection.errorCode != 0)
					? com.graphhopper.a_2.u(connection.errorCode, "Android error# ")
					: "";
			
			BleLogger.log("BLE5-TIO-CONNECTION", ">> -----------------------------------------------------------------");
			BleLogger.log("BLE5-TIO-CONNECTION", "Status " + statusName);
			BleLogger.log("BLE5-TIO-CONNECTION", ">> -----------------------------------------------------------------");

			connection.changeState(1);
			break;
		case 1: // RSSI
			try {
				connection = holder.connection;
				// rssiPending is set before the read starts, so it is already true when a result
				// comes back; any exception, such as a null gatt, is swallowed and leaves the flag
				// set.
				connection.rssiPending = true;
				connection.gatt.readRemoteRssi();
			} catch (Exception e) {
			}
			break;
		default:
			holder.connection.changeState(5);
		}
	}	
}
