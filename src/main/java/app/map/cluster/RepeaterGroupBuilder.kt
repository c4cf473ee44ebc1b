package app.map.cluster

import app.codec.GeoPoint
import app.meters.ExtendedMeter
import app.map.marker.groupMarkerType
import com.google.android.gms.internal.measurement.C1_2

class RepeaterGroupBuilder(private val repository: MeterClusterManager, private val meters: List<ExtendedMeter>) {
    fun build(): List<RepeaterMarker> {
        // Drops meters that have no repeater or no repeater coordinates. Each remaining repeater
        // gets one marker at its own position.
        return meters.filter { it.repeater != null && it.repeater?.latitude != null && it.repeater?.longitude != null }
            .groupBy { it.repeater }
            .map { repeaterGroup ->
                val repeater = repeaterGroup.key
                val repeaterMeters = repeaterGroup.value
                val markerType = groupMarkerType(repeaterMeters)
                // Group icons are never drawn as selected.
                val repeaterIcon = C1_2(repository.createMarkerIcon(markerType, false))
                RepeaterMarker(repeaterIcon, GeoPoint(repeater.latitude.toDouble(), repeater.longitude.toDouble()), repeater, repeaterMeters, markerType)
            }
    }
}
