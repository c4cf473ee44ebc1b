package app.map.cluster;

import java.util.List;

import meter.readout.ReadoutOutcome;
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

    /**
     * The status a group icon shows for the marker types of one kind, readCount of total of them
     * read: in progress while any is being read, not read while none is, otherwise the worst
     * outcome among them (wrong key, alarms, no value), in progress while some are still unread,
     * else read.
     */
    static ReadoutOutcome resolveGroupStatus(List<MarkerType> types, int total, int readCount) {
        if (types.contains(MarkerType.IN_PROGRESS) || types.contains(MarkerType.REPEATER_IN_PROGRESS)) return ReadoutOutcome.IN_PROGRESS;
        if (readCount == 0) return ReadoutOutcome.NOT_READ;
        if (types.contains(MarkerType.WRONG_KEY) || types.contains(MarkerType.REPEATER_READ_WRONG_KEY)) return ReadoutOutcome.READ_WRONG_KEY;
        if (types.contains(MarkerType.READ_WITH_ALARMS) || types.contains(MarkerType.REPEATER_READ_WITH_ALARMS)) return ReadoutOutcome.READ_WITH_ALARMS;
        if (types.contains(MarkerType.READ_WITHOUT_VALUE) || types.contains(MarkerType.REPEATER_READ_WITHOUT_VALUE)) return ReadoutOutcome.READ_WITHOUT_VALUE;
        return readCount < total ? ReadoutOutcome.IN_PROGRESS : ReadoutOutcome.READ;
    }
}
