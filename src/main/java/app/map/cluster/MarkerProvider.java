package app.map.cluster;

import org.oscim.core.GeoPoint;
import org.oscim.layers.marker.MarkerSymbol;

/**
 * Provides a marker and the position it is anchored to.
 */
public interface MarkerProvider {
    /**
     * The returned marker goes with the position from getLatLng.
     */
    MarkerSymbol getMarker();

    /** Returns the position the marker is anchored to. */
    GeoPoint getLatLng();
}
