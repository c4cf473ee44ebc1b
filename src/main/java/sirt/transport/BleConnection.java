/*
 * Adapts a BLE peripheral to stream-based I/O. Connect looks the peripheral up by address, starts
 * a connection and waits on this object's monitor until a callback calls notifyAll or a timeout
 * expires. Bytes arriving from the peripheral are written into a pipe whose reading end is exposed
 * as the input stream, while output goes through a wrapper bound to the peripheral connection.
 * Connect, disconnect and the callbacks synchronize on the same instance, and wait releases that
 * lock so the callbacks can run. Both disconnect and the disconnected callback tear the streams
 * down through closeStreams.
 */
package sirt.transport;

import app.core.MultiHandler;

import app.extract.CrashlyticsHelper;

import app.bluetooth.BluetoothConnectionState;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvovia.sirt.exception.SirtConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import app.scan2.PeripheralConnection;
import app.scan2.BleCentral;
import app.scan2.Peripheral;
import app.scan2.PeripheralListener;

import app.meter2.BleLogger;
import app.meter2.Logger2;

import app.bluetooth.LocalizedMessages;

import app.io.SirtOutputStream;

/**
 * Connection to the SIRT device over Bluetooth Low Energy.
 */
public final class BleConnection extends BluetoothConnectionState implements PeripheralListener {

    /**
     * Set in connect and cleared in disconnect; isConnected treats null as not connected.
     */
    public Peripheral gattClient;
    public CrashlyticsHelper inputStreamWrapper;
    public MultiHandler outputStreamWrapper;
    /**
     * Reading end of the pipe that onDataReceived fills; it has a 10240-byte buffer, so a write
     * blocks once that much data is waiting unread.
     */
    public PipedInputStream pipeInput;
    public PipedOutputStream pipeOutput;

    public BleConnection(Context context) {
        super(context);
    }

    @Override
    public synchronized void disconnect() {
        BleLogger.log("BLE5_DIA", "Disconnect");

        try {
            if (gattClient != null) {
                // A missing connection object is read as disconnected, so neither cancel nor
                // disconnect is attempted.
                int connectionState;
                PeripheralConnection con = gattClient.connection;
                if (con != null) {
                    connectionState = con.state;
                } else {
                    connectionState = BluetoothProfile.STATE_DISCONNECTED;
                }

                // A pending attempt is cancelled and an established link is disconnected; any
                // other state needs no action.
                if (connectionState == BluetoothProfile.STATE_CONNECTING)
                {
                    con.cancel();
                }
                else if (connectionState == BluetoothProfile.STATE_CONNECTED)
                {
                    con.disconnect();
                }
            }
        } catch (IOException e) {
            Logger2.error("BLE5_DIA", "Could not disconnect from the device:" + e.getMessage());
        } finally {
            // Runs even when disconnecting throws, so the peripheral reference and the streams are
            // dropped on every path.
            gattClient = null;
            closeStreams();
        }
    }

    @Override
    public boolean isConnected() {
        if (gattClient != null)
        {
            PeripheralConnection con = gattClient.connection;
            int connectionState;
            if (con != null) {
                connectionState = con.state;
            } else {
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
            }

            return connectionState == BluetoothProfile.STATE_CONNECTED;
        }
        return false;
    }

    @Override
    public synchronized void connect(LocalizedMessages serial) throws SirtConnectionException {
        BleLogger.log("BLE5_DIA", "Connect");

        try {
            String deviceAddress = (String) serial.getValue();
            // Registers the address before the device is looked up.
            BleCentral central = BleCentral.instance;
            central.peripherals.register(deviceAddress);
            gattClient = BleCentral.instance.peripherals.find(deviceAddress);
            // This exception is not an IOException, so it passes straight out instead of being
            // rewrapped by the handler below.
            if (gattClient == null) {
                throw new SirtConnectionException("Device not found: " + deviceAddress);
            }
            deviceName = gattClient.getName();
            this.deviceAddress = gattClient.device.getAddress();

            BleLogger.log("BLE5_DIA", "Connecting to the device " + this.deviceAddress + "...");

            PeripheralConnection con = gattClient.connect(this);

            BleLogger.log("BLE5_DIA", "Waiting for the connection...");
            // wait releases the monitor so that onConnected or onConnectionFailed can run and call
            // notifyAll. It returns after a notify, after 15000 ms, or spuriously, so the state is
            // checked again below rather than assumed.
            wait(15000);
            BleLogger.log("BLE5_DIA", "Done waiting for the connection...");
            // the connection is completed or not by this point;
            if (!isConnected()){
                // When the GATT link is up but the connection state is not yet connected, this
                // waits up to another 30000 ms, about 45 seconds in total.
                if (con.gatt.connected) {
                    // sometimes we need some extra time to finish the connection;
                    BleLogger.log("BLE5_DIA", "GATT is connected, wait little bit more to finish the connection process...");
                    wait(30000);
                }

                if (!isConnected())
                {
                    // The pending attempt is cancelled before throwing, so it does not keep
                    // running after connect fails.
                    con.cancel();
                    BleLogger.log("BLE5_DIA", "Could not connect to the device");
                    throw new SirtConnectionException("Could not connect to the device");
                }
            }
            // Sleeps 100 ms while holding the monitor, so callbacks stay blocked for that time.
            Thread.sleep(100);
            BleLogger.log("BLE5_DIA", "Connection is established...");

            // The pipe is created only after the link is up, and onDataReceived drops any data
            // that arrives while pipeOutput is still null.
            pipeOutput = new PipedOutputStream();
            pipeInput = new PipedInputStream(pipeOutput, 10240);
            inputStreamWrapper = new CrashlyticsHelper(pipeInput);

        } catch (IOException | InterruptedException e)
        {
            // An interruption during either wait or the sleep is reported as a connection failure
            // carrying the exception's message.
            throw new SirtConnectionException(e.getMessage());
        }
    }

    @Override
    public CrashlyticsHelper getInputStream() {
        return inputStreamWrapper;
    }

    @Override
    public SirtOutputStream getOutputStream() {
        if (outputStreamWrapper == null) {
            // Created on the first call and reused until closeStreams clears it; 21 is passed as
            // given. A successful connect must come first, because gattClient is dereferenced
            // here.
            outputStreamWrapper = new MultiHandler(gattClient.connection, 21);
        }
        BleLogger.log("BLE5_DIA", Thread.currentThread().getName() + ": get output stream");
        return outputStreamWrapper;
    }

    /**
     * Each stage catches its own IOException, so a failure in one does not stop the others, and
     * every field is nulled whatever happens.
     */
    public void closeStreams() {
        try {
            CrashlyticsHelper input = inputStreamWrapper;
            if (input != null) {
                try {
                    ((InputStream) input.stream).close();
                } finally {
                    input.stream = null;
                }
            }
        } catch (IOException e) {
        }
        inputStreamWrapper = null;

        try {
            if (outputStreamWrapper != null) {
                // The output wrapper holds the peripheral connection, so dropping the output also
                // disconnects the link if it is still connected.
                PeripheralConnection con = (PeripheralConnection) outputStreamWrapper.connection;
                if (con.state == BluetoothProfile.STATE_CONNECTED) {
                    con.disconnect();
                }
            }
        } catch (IOException e) {
        }
        outputStreamWrapper = null;

        try {
            if (pipeOutput != null) {
                pipeOutput.close();
            }
        } catch (IOException e) {
        }
        pipeOutput = null;
    }

    public synchronized void onDataReceived(byte[] data) {
        // Data is dropped when no pipe exists, that is, before connect has finished or after
        // closeStreams.
        if (pipeOutput != null) {
            try {
                BleLogger.log("BLE5_DIA", Thread.currentThread().getName() + ": data received (" + data.length + ", " + pipeInput.available() + "): " + BleLogger.formatBytes(data));
                pipeOutput.write(data);
                pipeOutput.flush();
            } catch (IOException e) {
                BleLogger.log("BLE5_DIA", "Could not write data to pipe");
                // A failed write into the pipe tears down all streams, so later data is dropped by
                // the null check above.
                closeStreams();
            }
        }
    }

    public synchronized void onConnected() {
        BleLogger.log("BLE5_DIA", Thread.currentThread().getName() + ": connected");
        // Wakes the thread waiting in connect, which then checks isConnected again.
        notifyAll();
    }

    public synchronized void onConnectionFailed() {
        BleLogger.log("BLE5_DIA", Thread.currentThread().getName() + ": connection failed");
        // Wakes the waiting connect early; it then finds the link not connected, cancels the
        // attempt and throws.
        notifyAll();
    }

    public synchronized void onDisconnected() {
        BleLogger.log("BLE5_DIA", Thread.currentThread().getName() + ": disconnected");
        closeStreams();
        // Streams are closed before other components are told through a local broadcast that the
        // device disconnected.
        LocalBroadcastManager.getInstance(((Context) context)).sendBroadcast(new Intent("SirtApi.sirt_disconnected"));
    }

    public static void logReadRssi(int rssi, int status) {
        BleLogger.log("BLE5_DIA", Thread.currentThread().getName() + ": read rssi(" + rssi + ", " + status + ")");
    }

    public synchronized void logDataTransmitted(int status, int dataSize) {
        BleLogger.log("BLE5_DIA", Thread.currentThread().getName() + ": data transmitted (" + status + ", " + dataSize + ")");
    }
}
