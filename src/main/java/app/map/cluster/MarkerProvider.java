package app.map.cluster;

import org.oscim.core.GeoPoint;
import org.oscim.layers.marker.MarkerInterface;
import org.oscim.layers.marker.MarkerSymbol;

/**
 * Provides a marker and the position it is anchored to.
 */
public interface MarkerProvider extends MarkerInterface {
    /**
     * The returned marker goes with the position from getLatLng.
     */
    MarkerSymbol getMarker();

    /** Returns the position the marker is anchored to. */
    GeoPoint getLatLng();

    /** VTM draws the marker at this point: the position from getLatLng. */
    @Override
    default GeoPoint getPoint() {
        return getLatLng();
    }
}
