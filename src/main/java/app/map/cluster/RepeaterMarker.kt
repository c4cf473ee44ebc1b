/*
 * A map marker for one repeater with its position, symbol, marker type and the meters under it.
 * Data-class equality compares all of these fields, including the whole meter list. toString
 * labels it "Repeater" rather than with the class name.
 */
package app.map.cluster

import org.oscim.layers.marker.MarkerSymbol
import com.norvovia.common.model.Repeater

import org.oscim.core.GeoPoint
import app.meters.ExtendedMeter

data class RepeaterMarker(
   val markerSymbol: MarkerSymbol,
   val geoPoint: GeoPoint,
   val repeater: Repeater,
   val meters: List<ExtendedMeter>,
   val markerType: MarkerType,
) : MarkerProvider {
   override fun getLatLng(): GeoPoint {
      return geoPoint
   }

   override fun getMarker(): MarkerSymbol {
      return markerSymbol
   }

   override fun toString(): String {
      return "Repeater(markerSymbol=$markerSymbol, geoPoint=$geoPoint, repeater=$repeater, meters=$meters, markerType=$markerType)"
   }
}
