/*
 * Runs on a Timer for one of two owners. With kind 0, the owner is a BleConnection, which is
 * failed with state 15. Otherwise, the owner is a BondReceiver, whose connection is restarted at
 * state 5.
 */
package app.scan2;

import java.util.TimerTask;

public final class ConnectionTimeoutTask extends TimerTask {

	public final Object owner;	
	public final int kind; // 0 = connection timeout, otherwise restart after bonding

	public ConnectionTimeoutTask(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}
	
	public void run() {
		
		switch (this.kind) {
			case 0: 
			// For kind 0, owner must be a BleConnection or this cast throws.
			BleConnection bleCon = (BleConnection) this.owner;
			bleCon.state = 15; 
			// An errorCode of 0 gives an empty failure message.
			bleCon.fail(bleCon.errorCode != 0 ? 
							com.graphhopper.a_2.u(bleCon.errorCode, "Android error# ") : ""); 
			break; 
			default:	
				// this task is scheduled by {@link BondReceiver#onReceive}
				bleCon = ((BondReceiver) this.owner).connection;
				bleCon.changeState(5);
				break;
		} 
	}
}
