package app.scan2;

/**
 * Stand-in for the Telit TerminalIO ("TIO") BLE library (not served by any registry): the remote
 * side of a TIO UART link. A run or test puts a device here (BleCentral.endpoint), e.g. a simulated
 * SIRT; with none set every connect fails.
 */
public interface BleEndpoint {
    /**
     * True when a device answers at this address; the connection is then established.
     */
    boolean accepts(String address);

    /**
     * Bytes written by the app to the device at this address. The device answers through
     * {@link PeripheralConnection#deliver(byte[])} of the connection it is handed in
     * {@link #onConnected}.
     */
    void write(String address, byte[] data);

    void onConnected(String address, PeripheralConnection connection);

    void onDisconnected(String address);
}
