/*
 * A map marker for one meter with its position, symbol and marker type. replaceMeterMarker reuses
 * the type to pick a selected or unselected icon. toString labels it "Meter".
 */
package app.map.cluster

import org.oscim.layers.marker.MarkerSymbol

import org.oscim.core.GeoPoint
import app.meters.ExtendedMeter

data class MeterMarker(
   val markerSymbol: MarkerSymbol,
   val geoPoint: GeoPoint,
   val device: ExtendedMeter,
   val markerType: MarkerType,
) : MarkerProvider {
   override fun getLatLng(): GeoPoint {
      return geoPoint
   }

   override fun getMarker(): MarkerSymbol {
      return markerSymbol
   }

   override fun toString(): String {
      return "Meter(markerSymbol=$markerSymbol, geoPoint=$geoPoint, device=$device, markerType=$markerType)"
   }
}
