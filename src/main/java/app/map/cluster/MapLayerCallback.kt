package app.map.cluster

import android.location.Location
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.meter.AppSettings
import app.meter.ProgressSnackbar
import com.google.android.material.snackbar.Snackbar
import com.norvovia.read.R
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.oscim.android.theme.AssetsRenderTheme
import org.oscim.backend.CanvasAdapter
import org.oscim.core.GeoPoint
import org.oscim.core.MercatorProjection
import org.oscim.layers.tile.vector.VectorTileLayer
import org.oscim.layers.tile.vector.labeling.LabelLayer
import org.oscim.renderer.GLViewport
import org.oscim.scalebar.DefaultMapScaleBar
import org.oscim.scalebar.MapScaleBarLayer
import org.oscim.theme.ThemeLoader
import org.oscim.tiling.source.mapfile.MultiMapFileTileSource

/**
 * The map observers of MapFragment, against VTM's public API (MapStateCallback holds the same
 * branches with VTM's internals inlined). callbackId picks the branch and p1 is cast to that
 * branch's type: 0 tile source, 1 user location, 2 location available, 3 location updates on,
 * 4 tracking mode, 5 meter list, 6 selected site id, 7 route points, else a destination.
 */
internal class MapLayerCallback(
    private val fragment: MapFragment,
    private val callbackId: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (callbackId) {
            0 -> {
                val source = p1 as MultiMapFileTileSource
                val map = fragment.map
                val baseLayer = VectorTileLayer(map, source)
                fragment.tileHelper = baseLayer
                val layers = map.layers()
                var baseLayerReplaced = false
                // Slot 1 holds the base layer; it is replaced only when the new layer differs.
                if (layers.size > 1) {
                    val unchanged = layers[1] == baseLayer
                    baseLayerReplaced = !unchanged
                    if (!unchanged) {
                        layers[1] = baseLayer
                    }
                } else {
                    layers.add(baseLayer)
                }
                // the label layer built on the base layer follows it
                if (layers.size == 2) {
                    layers.add(LabelLayer(map, baseLayer))
                } else if (baseLayerReplaced) {
                    layers[2] = LabelLayer(map, baseLayer)
                }
                // Overlays are appended only if absent: markers, route, then my-location.
                if (!layers.contains(fragment.markerOverlay)) {
                    layers.add(fragment.markerOverlay)
                }
                if (!layers.contains(fragment.radiusLayer)) {
                    layers.add(fragment.radiusLayer)
                }
                if (!layers.contains(fragment.positionOverlay)) {
                    layers.add(fragment.positionOverlay)
                }
                // The scale bar is added once, at the bottom left.
                if (layers.none { it is MapScaleBarLayer }) {
                    val scaleBarLayer = MapScaleBarLayer(map, DefaultMapScaleBar(map))
                    scaleBarLayer.renderer.setPosition(GLViewport.Position.BOTTOM_LEFT)
                    scaleBarLayer.renderer.setOffset(CanvasAdapter.getScale() * 5, 0f)
                    layers.add(scaleBarLayer)
                }
                val themeFile = AssetsRenderTheme(fragment.requireContext().assets, "", "vtm/google.xml")
                themeFile.setMapsforgeTheme(true)
                // The theme goes to the first vector tile layer; Map logs and throws without one.
                map.setTheme(ThemeLoader.load(themeFile))
                map.updateMap(true)
            }
            1 -> {
                // Null locations and a location equal to the last one are ignored.
                val location = p1 as Location? ?: return
                val overlay = fragment.positionOverlay
                if (overlay.lastLocation != location) {
                    overlay.lastLocation = location
                    // The location is kept while the layer is disabled, but drawn only when enabled.
                    if (overlay.isEnabled) {
                        // accuracy in meters converted to map units at this latitude
                        val radius = location.accuracy / MercatorProjection.groundResolutionWithScale(location.latitude, 1.0)
                        overlay.locationRenderer.setLocation(
                            MercatorProjection.longitudeToX(location.longitude),
                            MercatorProjection.latitudeToY(location.latitude),
                            radius
                        )
                        overlay.locationRenderer.animate(true)
                    }
                }
            }
            2 -> {
                val overlay = fragment.positionOverlay
                // A null value throws NullPointerException here; icons change only on a change.
                val active = (p1 as Boolean?)!!
                if (overlay.showAlternate != active) {
                    overlay.showAlternate = active
                    overlay.updateIcons()
                }
            }
            3 -> {
                // Null counts as disabled.
                val enabled = (p1 as Boolean?) ?: false
                val overlay = fragment.positionOverlay
                if (enabled != overlay.isEnabled) {
                    overlay.isEnabled = enabled
                    // Only disabling touches the renderer; enabling waits for the next location.
                    if (!enabled) {
                        overlay.locationRenderer.animate(false)
                    }
                    fragment.map.updateMap(true)
                }
            }
            4 -> {
                // Any other mode, including null, turns orientation tracking off.
                val tracking = (p1 as LocationTrackingMode?) == LocationTrackingMode.POSITION_AND_ORIENTATION
                fragment.resumeTracking = tracking
                // Outside RESUMED only the flag is recorded; onResume starts the updates.
                if (fragment.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (tracking) {
                        fragment.startOrientationUpdates()
                    } else {
                        fragment.requestOrientationUpdates()
                    }
                }
            }
            5 -> {
                val list = (p1 as List<*>?)!!
                val overlay = fragment.markerOverlay
                val previous = overlay.refreshJob
                overlay.refreshJob = overlay.lifecycleScope.launch(overlay.backgroundDispatcher) {
                    previous?.cancelAndJoin()
                    ClusterRefreshCoroutine(overlay, list).invoke(this)
                }
            }
            6 -> {
                val siteId = p1 as String?
                val overlay = fragment.markerOverlay
                if (overlay.selectedSiteId != siteId) {
                    // The previous id is captured before the field changes below.
                    val previousId = overlay.selectedSiteId
                    overlay.selectedSiteId = siteId
                    overlay.lifecycleScope.launch(overlay.backgroundDispatcher) {
                        MeterClusterManager.replaceMeterMarker(overlay, previousId, false)
                        MeterClusterManager.replaceMeterMarker(overlay, siteId, true)
                        overlay.refreshMarkerCount()
                    }
                }
            }
            7 -> {
                // An empty route hides the layer, but the points are still replaced.
                @Suppress("UNCHECKED_CAST")
                val points = (p1 as List<GeoPoint>?)!!
                val layer = fragment.radiusLayer
                layer.isEnabled = points.isNotEmpty()
                layer.setPoints(points)
                fragment.map.updateMap(true)
            }
            else -> {
                // Any other id is a destination request; null is ignored.
                val destination = p1 as GeoPoint? ?: return
                fragment.lifecycleScope.launch {
                    // Without a position a snackbar is shown and no route is requested.
                    val location = fragment.mapViewModel.userLocation.first()
                    if (location == null) {
                        ProgressSnackbar.makeSnackbarFromResource(
                            fragment.requireActivity(),
                            R.string.cannot_show_path_no_location,
                            Snackbar.LENGTH_LONG
                        ).show()
                        return@launch
                    }
                    // Without a chosen map the snackbar offers the settings instead of routing.
                    val selectedMap = AppSettings.getString2(R.string.key_selected_map_for_navigation, "")
                    if (selectedMap.isNullOrEmpty()) {
                        val snackbar = ProgressSnackbar.makeSnackbarFromResource(
                            fragment.requireActivity(),
                            R.string.map_is_not_selected,
                            Snackbar.LENGTH_LONG
                        )
                        snackbar.setAction(com.norvovia.common.R.string.open_settings, OpenSettingsListener(fragment, 3))
                        snackbar.show()
                        return@launch
                    }
                    fragment.mapViewModel.calculateRoute(destination)
                    // The pending destination is cleared only after the route request.
                    fragment.sharedViewModel.mutableState.update { null }
                }
            }
        }
    }
}
