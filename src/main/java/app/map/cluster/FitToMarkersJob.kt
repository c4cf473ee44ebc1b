/*
 * Moves the map so that every marker, plus the user's position when the map mode flag is true,
 * fits in the view. It waits for the first non-null map mode and, if needed, the first non-null
 * user location. It then builds a microdegree bounding box from the attached fragment's markers,
 * projects its corners to normalized Mercator coordinates, and animates to the box centre at a
 * whole zoom level. Nothing moves when routing is enabled, when no fragment is attached, or when
 * there are no points.
 */
package app.map.cluster

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.oscim.core.GeoPoint
import org.oscim.core.MapPosition
import org.oscim.core.MercatorProjection
import org.oscim.core.Tile
import org.oscim.utils.FastMath

internal fun MapViewModel.fitToMarkers() {
    viewModelScope.launch {
        // Suspends until mapMode emits a non-null value; true means the user's position joins the
        // markers.
        val includeUserLocation = mapMode.filterNotNull().first()
        var point: GeoPoint? = null
        if (includeUserLocation) {
            val location = userLocation.filterNotNull().first()
            point = GeoPoint(location.latitude, location.longitude)
        }
        if (!routingEnabled) {
            val mapFragment = fragment ?: return@launch
            var points = ArrayList(mapFragment.markerOverlay.getItemList().map { it.getLatLng() })
            points = ArrayList(points)
            if (point != null) {
                points.add(point)
            }
            // With no points the bounds would stay at the Int extremes, so the job stops here.
            if (points.isEmpty()) return@launch
            var minLon: Int
            var minLat: Int
            var maxLon: Int
            var maxLat: Int
            minLat = Int.MAX_VALUE
            maxLat = Int.MIN_VALUE
            maxLon = Int.MIN_VALUE
            minLon = Int.MAX_VALUE
            for (curPoint in points) {
                minLat = minOf(minLat, curPoint.latitudeE6)
                minLon = minOf(minLon, curPoint.longitudeE6)
                maxLat = maxOf(maxLat, curPoint.latitudeE6)
                maxLon = maxOf(maxLon, curPoint.longitudeE6)
            }
            val mapCenterPosition = MapPosition()
            val mapWidth = mapFragment.mapView.width
            val mapHeight = mapFragment.mapView.height
            // Longitude maps linearly onto 0..1; the maximum latitude gives the north edge, which
            // has the smaller Mercator y.
            val nwX = (minLon / 1e6 + 180) / 360
            val nwY = MercatorProjection.latitudeToY(maxLat / 1e6)
            val seX = (maxLon / 1e6 + 180) / 360
            val seY = MercatorProjection.latitudeToY(minLat / 1e6)
            val diffX = Math.abs(seX - nwX)
            val diffY = Math.abs(seY - nwY)
            // Scale is the view size over the box size at scale 1; for example, a 1000 px wide
            // view and a box 100 px wide at scale 1 give 10.
            val zoomFactorX = mapWidth / (diffX * Tile.SIZE)
            val zoomFactorY = mapHeight / (Tile.SIZE * diffY)
            // The smaller factor wins, so both axes fit.
            mapCenterPosition.scale = minOf(zoomFactorX, zoomFactorY)
            val roundedZoomLevel = FastMath.log2(mapCenterPosition.scale.toInt())
            mapCenterPosition.x = diffX / 2 + nwX
            mapCenterPosition.y = diffY / 2 + nwY
            mapCenterPosition.bearing = 0f
            mapCenterPosition.tilt = 0f
            mapCenterPosition.roll = 0f
            mapCenterPosition.zoomLevel = roundedZoomLevel
            // The scale is reset to 2^level so that it matches the rounded zoom level; a scale of
            // 10 becomes level 3 and scale 8.
            mapCenterPosition.scale = (1 shl roundedZoomLevel).toDouble()
            mapFragment.map.animator().animateTo(mapCenterPosition)
        }
    }
}
