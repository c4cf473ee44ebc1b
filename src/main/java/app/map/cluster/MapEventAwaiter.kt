/*
 * Feeds each rotation-mode change into a TrackingModeCollector that shares mapReady, and suspends
 * until cancelled, since a StateFlow never completes.
 */
package app.map.cluster

import kotlin.jvm.internal.Ref

class MapEventAwaiter(private val viewModel: MapViewModel, private val mapReady: Ref.ObjectRef<Any?>) {
    suspend operator fun invoke() {
        viewModel.mapRotationState.collect(TrackingModeCollector(mapReady, viewModel))
    }
}
