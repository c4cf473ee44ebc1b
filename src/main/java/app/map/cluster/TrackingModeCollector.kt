package app.map.cluster

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.oscim.core.GeoPoint
import kotlin.jvm.internal.Ref

/**
 * Applies the map's tracking mode: any mode but NONE moves the map to each new user location
 * while the map is shown; a new mode stops the following started for the previous one (its job is
 * kept in [followJob]).
 */
class TrackingModeCollector(
    private val followJob: Ref.ObjectRef<Any?>,
    private val viewModel: MapViewModel,
) : FlowCollector<LocationTrackingMode> {
    override suspend fun emit(value: LocationTrackingMode) {
        (followJob.element as Job?)?.cancel()
        followJob.element = null
        if (value != LocationTrackingMode.NONE) {
            followJob.element = viewModel.viewModelScope.launch {
                viewModel.userLocation.filterNotNull().collect { location ->
                    viewModel.fragment?.map?.animator()?.animateTo(GeoPoint(location.latitude, location.longitude))
                }
            }
        }
    }
}
