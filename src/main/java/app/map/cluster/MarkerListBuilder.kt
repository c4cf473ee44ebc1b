/*
 * Turns each meter into one MeterMarker, keeping list order, and places it at the meter's
 * coordinates.
 */
package app.map.cluster

import org.oscim.core.GeoPoint
import app.meters.ExtendedMeter
import app.map.marker.meterMarkerType
import org.oscim.layers.marker.MarkerSymbol

class MarkerListBuilder(private val repository: MeterClusterManager, private val meters: List<ExtendedMeter>) {
    fun build(): List<MeterMarker> {
        return meters.map { meter ->
            val markerType = meterMarkerType(meter)
            // The flag is true only for the meter whose siteId equals the manager's
            // selectedSiteId, letting its icon differ; the icon's bottom centre sits on the point.
            val meterIcon = MarkerSymbol(repository.getMarkerIcon(markerType, repository.selectedSiteId == meter.siteId), MarkerSymbol.HotspotPlace.BOTTOM_CENTER)
            MeterMarker(meterIcon, GeoPoint(meter.latitude.toDouble(), meter.longitude.toDouble()), meter, markerType)
        }
    }
}
