package app.map.cluster;

import app.codec.GeoPoint;
import com.google.android.gms.internal.measurement.C1_2;

/**
 * Provides a marker and the position it is anchored to.
 */
public interface MarkerProvider {
    /**
     * The returned marker goes with the position from getLatLng.
     */
    C1_2 getMarker();

    /** Returns the position the marker is anchored to. */
    GeoPoint getLatLng();
}
