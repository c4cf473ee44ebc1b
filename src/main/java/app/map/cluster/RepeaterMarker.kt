package app.map.cluster

import com.google.android.gms.internal.measurement.C1_2
import com.norvovia.common.model.Repeater

import app.codec.GeoPoint
import app.meters.ExtendedMeter

/**
 * A repeater with the meters grouped under it; toString prints every meter, so its output grows
 * with the group.
 */
data class RepeaterMarker(
   val markerSymbol: C1_2,
   val geoPoint: GeoPoint,
   val repeater: Repeater,
   val meters: List<ExtendedMeter>,
   val markerType: MarkerType,
) : MarkerProvider {
   override fun getLatLng(): GeoPoint {
      return geoPoint
   }

   override fun getMarker(): C1_2 {
      return markerSymbol
   }

   override fun toString(): String {
      return "Repeater(markerSymbol=$markerSymbol, geoPoint=$geoPoint, repeater=$repeater, meters=$meters, markerType=$markerType)"
   }
}
