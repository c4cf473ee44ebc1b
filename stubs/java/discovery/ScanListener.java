package discovery;

/**
 * Stand-in for the Telit TIO library's scan listener (see app.scan2.BleEndpoint).
 */
public interface ScanListener {
    void onPeripheralFound(PeripheralDiscovery peripheralDiscovery);
}
