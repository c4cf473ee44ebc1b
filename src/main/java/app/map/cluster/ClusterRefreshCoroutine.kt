package app.map.cluster

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.meters.ExtendedMeter

/**
 * Coroutine for marker refresh in cluster mode.
 *
 * Loads both meter and repeater markers in parallel via async(),
 * waits for both, then replaces the markers in the MarkerOverlay.
 */
internal class ClusterRefreshCoroutine(
    private val markerLayer: MarkerOverlay,
    private val list: List<Any?>
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Both loads start before either is awaited, so they run concurrently in the caller's
        // scope.
        val deferredMeters = scope.async { MarkerListBuilder(markerLayer, list.filterIsInstance<ExtendedMeter>().filter { it.latitude != null && it.longitude != null }).build() }
        val deferredRepeaters = scope.async { RepeaterGroupBuilder(markerLayer, list.filterIsInstance<ExtendedMeter>()).build() }

        // Await both loads.
        val results = awaitAll(deferredMeters, deferredRepeaters)

        @Suppress("UNCHECKED_CAST")
        val allMeters = results[0] as List<MeterMarker>
        @Suppress("UNCHECKED_CAST")
        val allRepeaters = results[1] as List<RepeaterMarker>

        // Replace all markers.
        synchronized(markerLayer) {
            markerLayer.itemList.clear()
        }
        // Meters come before repeaters in the combined list.
        val combined = allMeters + allRepeaters
        synchronized(markerLayer) {
            markerLayer.itemList.addAll(combined)
            markerLayer.refreshMarkerCount()
        }
        markerLayer.map().updateMap()
    }
}
