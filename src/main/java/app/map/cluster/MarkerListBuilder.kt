package app.map.cluster

import app.codec.GeoPoint
import app.meters.ExtendedMeter
import app.map.marker.meterMarkerType
import com.google.android.gms.internal.measurement.C1_2

class MarkerListBuilder(private val repository: MeterClusterManager, private val meters: List<ExtendedMeter>) {
    fun build(): List<MeterMarker> {
        // Gives one marker per meter, in input order.
        return meters.map { meter ->
            val markerType = meterMarkerType(meter)
            // Only the meter whose siteId matches the selected site gets the selected icon.
            val meterIcon = C1_2(repository.createMarkerIcon(markerType, repository.selectedSiteId == meter.siteId))
            MeterMarker(meterIcon, GeoPoint(meter.latitude.toDouble(), meter.longitude.toDouble()), meter, markerType)
        }
    }
}
