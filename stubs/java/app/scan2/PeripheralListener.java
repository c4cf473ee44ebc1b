package app.scan2;

/**
 * Stand-in for the Telit TIO library's connection callbacks (see BleEndpoint).
 */
public interface PeripheralListener {
    void onConnected();

    void onConnectionFailed();

    void onDisconnected();

    void onDataReceived(byte[] data);
}
