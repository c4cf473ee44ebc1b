/*
 * Collects the map download work flow in the view model's scope and passes each emission to a
 * DownloadWorkCollector.
 */
package app.map.cluster

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal fun MapViewModel.submitMarker() {
    viewModelScope.launch {
        mapDownloadWork.flow.collect(DownloadWorkCollector(this@submitMarker, 7))
    }
}
