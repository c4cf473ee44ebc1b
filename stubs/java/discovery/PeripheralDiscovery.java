package discovery;

/**
 * Stand-in for the Telit TIO library's scan result (see app.scan2.BleEndpoint).
 */
public class PeripheralDiscovery {
    public final String address;
    public final String name;

    public PeripheralDiscovery(String address, String name) {
        this.address = address;
        this.name = name;
    }
}
