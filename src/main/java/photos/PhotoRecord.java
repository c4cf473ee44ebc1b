package photos;

/**
 * Identifies the photos of one readout: the meter site, the route and the readout timestamp.
 */
public final class PhotoRecord {
    public final String siteId;
    public final int routeId;
    public final long timestamp;

    public PhotoRecord(String siteId, int routeId, long timestamp) {
        this.siteId = siteId;
        this.routeId = routeId;
        this.timestamp = timestamp;
    }
}
