/*
 * Builds one map marker per repeater, placed at the repeater's position and carrying the meters it
 * serves.
 */
package app.map.cluster

import org.oscim.core.GeoPoint
import app.meters.ExtendedMeter
import app.map.marker.groupMarkerType
import org.oscim.layers.marker.MarkerSymbol

class RepeaterGroupBuilder(private val repository: MeterClusterManager, private val meters: List<ExtendedMeter>) {
    fun build(): List<RepeaterMarker> {
        // Meters without a repeater or repeater coordinates are dropped; groupBy keeps first-seen
        // order, so meters A and B on R and C on S give two markers, R holding [A, B].
        return meters.filter { it.repeater != null && it.repeater?.latitude != null && it.repeater?.longitude != null }
            .groupBy { it.repeater }
            .map { repeaterGroup ->
                val repeater = repeaterGroup.key
                val repeaterMeters = repeaterGroup.value
                val markerType = groupMarkerType(repeaterMeters)
                // Group icons always pass false as the selection flag.
                val repeaterIcon = MarkerSymbol(repository.getMarkerIcon(markerType, false), MarkerSymbol.HotspotPlace.BOTTOM_CENTER)
                RepeaterMarker(repeaterIcon, GeoPoint(repeater.latitude.toDouble(), repeater.longitude.toDouble()), repeater, repeaterMeters, markerType)
            }
    }
}
