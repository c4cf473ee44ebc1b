package app.map.cluster

import com.google.android.gms.internal.measurement.C1_2

import app.codec.GeoPoint
import app.meters.ExtendedMeter

/**
 * Data class equality means list removal matches any marker with equal fields, not just this
 * instance.
 */
data class MeterMarker(
   val markerSymbol: C1_2,
   val geoPoint: GeoPoint,
   val device: ExtendedMeter,
   val markerType: MarkerType,
) : MarkerProvider {
   override fun getLatLng(): GeoPoint {
      return geoPoint
   }

   override fun getMarker(): C1_2 {
      return markerSymbol
   }

   override fun toString(): String {
      return "Meter(markerSymbol=$markerSymbol, geoPoint=$geoPoint, device=$device, markerType=$markerType)"
   }
}
