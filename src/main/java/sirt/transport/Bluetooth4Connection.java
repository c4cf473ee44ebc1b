/*
 * Implements a classic Bluetooth transport over an RFCOMM socket to the Serial Port Profile UUID.
 * Connect first drops any earlier connection, resolves the device from an address and checks the
 * runtime connect permission, then connectDevice opens the socket and wraps its input and output
 * streams. Disconnect closes the socket and both streams and clears the streams and the device
 * identity. A NullPointerException is logged, and converted to SirtConnectionException in the
 * connect paths, when a logger is set; otherwise it is rethrown.
 */
package sirt.transport;

import app.extract.CrashlyticsHelper;

import app.bluetooth.LocalizedMessages;

import app.bluetooth.BluetoothConnectionState;

import bluetooth.BluetoothUtils;

import writers.StreamWriter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.norvovia.sirt.exception.SirtConnectionException;
import com.norvovia.sirt.exception.UnpairedSirtAsInputException;

import app.logs.AppLogger;

import app.meter2.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import app.io.SirtOutputStream;

/**
 * This class is used to connect to the SIRT device using Classic Bluetooth.
 */
public final class Bluetooth4Connection extends BluetoothConnectionState {

    /**
     * The standard Serial Port Profile service UUID, used to find the SPP service record on the
     * device.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public BluetoothSocket socket;
    public StreamWriter outputStreamWrapper;
    public CrashlyticsHelper inputStreamWrapper;

    public Bluetooth4Connection(Context context) {
        super(context);
    }

    @Override
    public void disconnect() {
        Logger2.info("SirtBluetooth4Connection", "Disconnect");

        // Nothing is closed when there is no socket or it is not connected, but the fields are
        // still cleared below.
        if (socket != null && socket.isConnected()) {
            try {
                socket.close();
                // Each stream is closed in a try whose finally nulls the wrapper's reference, so
                // the reference is cleared even if close throws.
                CrashlyticsHelper input = inputStreamWrapper;
                try {
                    ((InputStream) input.stream).close();
                } finally {
                    input.stream = null;
                }
                StreamWriter output = outputStreamWrapper;
                try {
                    ((OutputStream) output.target).close();
                } finally {
                    output.target = null;
                }
            }  catch (IOException e) {
                AppLogger logger = Logger2.logger;
                if (logger != null) {
                    logger.logError("SirtBluetooth4Connection", "Unable to close BT socket", e);
                }
            } catch (NullPointerException ex) {
                AppLogger logger = Logger2.logger;
                if (logger == null) {
                    throw ex;
                }
                logger.logException(ex, "SirtBluetooth4Connection");
            }
        }
        // Reached on every path except a rethrown NullPointerException, which leaves the object
        // ready for a new connect.
        socket = null;
        inputStreamWrapper = null;
        outputStreamWrapper = null;
        deviceName = null;
        deviceAddress = null;
    }
    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /**
     * Connect to the sirt device.
     *
     * This method doesn't ensure that a sirt device is connected.
     *
     * @param address Holds the Bluetooth device address.
     * @throws UnpairedSirtAsInputException If no device is found for the address or the
     *         BLUETOOTH_CONNECT permission is missing.
     */
    @Override
    public void connect(LocalizedMessages address) throws SirtConnectionException {
        Logger2.info("SirtBluetooth4Connection", "Connect");

        // Any earlier connection is torn down first, so its socket and streams are never reused.
        disconnect();
        Context context = (Context) this.context;
        String address1 = (String) address.getValue();
        BluetoothDevice device = BluetoothUtils.getDevice(context, address1);
        // On API 31 and above, a BLUETOOTH_CONNECT check that does not return 0
        // (PERMISSION_GRANTED) is reported the same way as an address with no device.
        if (device == null || Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != 0) {
            throw new UnpairedSirtAsInputException(address1);
        } else {
            try {
                this.connectDevice(device);
                // The name is stored only after connectDevice returns without throwing.
                this.deviceName = device.getName();
            } catch (NullPointerException ex) {
                AppLogger logger = Logger2.logger;
                if (logger == null) {
                    throw ex;
                }
                logger.logException(ex, "SirtBluetooth4Connection");
                throw new SirtConnectionException("Cannot connect to Bluetooth device because of Null pointer exception");
            }
        }
    }

    @Override
    public CrashlyticsHelper getInputStream() {
        return this.inputStreamWrapper;
    }

    @Override
    public SirtOutputStream getOutputStream() {
        return this.outputStreamWrapper;
    }

    /**
     * Connect to the sirt device.
     *
     * This method opens an RFCOMM socket to the SPP service of the device.
     *
     * This method doesn't ensure that a sirt device is connected.
     *
     * @param btDevice The Bluetooth device.
     * @throws SirtConnectionException An exception describing the specific reason connecting to the SIRT failed.
     */
    public void connectDevice(BluetoothDevice btDevice) throws SirtConnectionException {
        // The permission is checked again so that calls made directly, not through connect, are
        // covered too.
        if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(((Context) context), "android.permission.BLUETOOTH_CONNECT") != 0) {
            throw new SirtConnectionException("Cannot connect to Bluetooth device because of missing BLUETOOTH_CONNECT permission.");
        }

        try {
            Logger2.info("SirtBluetooth4Connection", "Connect to SIRT " + btDevice.getName());

            // State is cleared first, so a failure partway through leaves no socket, streams or
            // address from an earlier attempt.
            deviceAddress = null;
            socket = null;
            inputStreamWrapper = null;
            outputStreamWrapper = null;

            // Ensure that a bluetooth adapter is available.
            BluetoothAdapter adapter = BluetoothUtils.getAdapter(((Context) context));
            if (adapter == null) {
                throw new SirtConnectionException("Could not access bluetooth adapter.");
            } else {
                // Cancel discovery.
                if (ContextCompat.checkSelfPermission(((Context) context), Build.VERSION.SDK_INT >= 31 ? "android.permission.BLUETOOTH_SCAN" : "android.permission.BLUETOOTH_ADMIN") == 0) {
                    adapter.cancelDiscovery();
                }

                // Create the socket.
                try {
                    // Creates an unconnected RFCOMM socket that looks up the SPP service by UUID
                    // when connect is called.
                    socket = btDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                } catch (IOException e) {
                    socket = null;
                    throw new SirtConnectionException("Unable to create bluetooth socket", e);
                }

                // Connect to the socket.
                try {
                    if (socket == null) {
                        throw new SirtConnectionException("Bluetooth socket is null");
                    }
                    // Blocks until the connection succeeds or throws IOException.
                    socket.connect();

                    // Create the output and input stream.
                    InputStream inputStream = socket.getInputStream();
                    inputStreamWrapper = new CrashlyticsHelper(inputStream);

                    OutputStream outputStream = socket.getOutputStream();
                    // The writer is built with 4 and false as given, then pointed at the socket's
                    // output stream.
                    outputStreamWrapper = new StreamWriter(4, false);
                    outputStreamWrapper.target = outputStream;

                } catch (IOException e) {
                    // Try to close the socket.
                    try {
                        // On failure the socket is closed and every field reset, so isConnected
                        // reports false afterwards.
                        socket.close();
                    } catch (IOException e2) {
                        AppLogger logger = Logger2.logger;
                        if (logger != null) {
                            logger.logError("SirtBluetooth4Connection", "Unable to close BT socket", e2);
                        }
                    }

                    socket = null;
                    inputStreamWrapper = null;
                    outputStreamWrapper = null;
                    throw new SirtConnectionException("Unable to connect to bluetooth socket", e);
                }

                if (socket == null) {
                    throw new SirtConnectionException("Bluetooth socket is null");
                }
                Logger2.info("SirtBluetooth4Connection", "Bluetooth socket connected: " + socket.isConnected());
                // The address is set last, so a non-null deviceAddress means the whole sequence
                // succeeded.
                deviceAddress = btDevice.getAddress();
            }
        } catch (NullPointerException ex) {
            AppLogger logger = Logger2.logger;
            if (logger == null) {
                throw ex;
            }
            logger.logException(ex, "SirtBluetooth4Connection");
            throw new SirtConnectionException("Cannot connect to Bluetooth device because of Null pointer exception");
        }
    }
}
