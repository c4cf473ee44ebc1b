package app.map.cluster

/**
 * Follows the map download work of the view model: when a download ends, the map directory is
 * scanned again and the selected navigation map is reloaded, so the new maps are used at once.
 */
class MapStateCoroutine(private val viewModel: MapViewModel) {
    suspend operator fun invoke() {
        var wasRunning = false
        viewModel.mapDownloadRunning.collect { running ->
            if (wasRunning && !running) {
                MapSetupContinuation(viewModel)()
                viewModel.loadSelectedMap()
            }
            wasRunning = running
        }
    }
}
