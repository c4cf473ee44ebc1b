/*
 * Two broadcast actions are handled: adapter state changes, checked under the holder's lock, and
 * ACL disconnects, matched against the device address stored in the holder's state. Either path
 * ends in the holder's disconnect().
 */
package app.receivers

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.bluetooth.BluetoothConnectionHolder
import app.bluetooth.BluetoothConnectionState
import app.util.LogUtil

/**
 * Disconnects a [BluetoothConnectionHolder] when the Bluetooth adapter turns off or its device's
 * link drops (the app's own branch of [AppBroadcastReceiver], the default case). Nothing happens
 * unless the holder's state exists and is enabled.
 */
class BluetoothStateReceiver(@JvmField val target: BluetoothConnectionHolder) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val state = target.connectionState as BluetoothConnectionState?
        if (state != null && state.isEnabled()) {
            val keyName = intent!!.action
            if (keyName == "android.bluetooth.adapter.action.STATE_CHANGED") {
                // A missing extra yields Int.MIN_VALUE, which matches neither off state, so
                // nothing is done.
                val adapterState = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Int.MIN_VALUE)
                val bluetoothConnectionHolder = target
                // Locking the holder keeps this check and the disconnect from interleaving with
                // other code that synchronizes on the same holder.
                synchronized(bluetoothConnectionHolder) {
                    LogUtil.debug("SirtBluetoothConnection", "handleBluetoothState")
                    // 10 and 13 are the platform's STATE_OFF and STATE_TURNING_OFF, so the link is
                    // dropped as soon as turning off begins.
                    if (adapterState == 10 || adapterState == 13) {
                        LogUtil.debug("SirtBluetoothConnection", "bluetooth turned off")
                        bluetoothConnectionHolder.disconnect()
                    }
                }
            } else if (keyName == "android.bluetooth.device.action.ACL_DISCONNECTED") {
                val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>("android.bluetooth.device.extra.DEVICE")
                // Addresses are compared ignoring case. A disconnect of any other device, or a
                // broadcast without a device, is ignored.
                if (bluetoothDevice != null && bluetoothDevice.address.equals(
                        (target.connectionState as BluetoothConnectionState).deviceAddress as String,
                        ignoreCase = true,
                    )
                ) {
                    LogUtil.debug("SirtBluetoothConnection", "bluetooth device disconnected")
                    target.disconnect()
                }
            }
        }
    }
}
