package app.map.filter

import app.map.cluster.LocationTrackingMode
import com.norvovia.read.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The icon of a map button as a flow of drawable ids, mapped from a map state flow. [kind] 1: the
 * compass button from the map bearing (north when the map is not rotated, else the compass);
 * 2: the navigation button from the tracking mode (off, position, position and orientation).
 */
class MappedFlow(private val source: Flow<*>, private val kind: Int) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect { value ->
            collector.emit(
                when (kind) {
                    1 -> if ((value as Float?) == null || value == 0.0f) R.drawable.north else R.drawable.compass
                    else -> when (value as LocationTrackingMode?) {
                        LocationTrackingMode.POSITION -> R.drawable.navigation_point_on
                        LocationTrackingMode.POSITION_AND_ORIENTATION -> R.drawable.navigation_compass
                        else -> R.drawable.navigation_point_off
                    }
                }
            )
        }
    }
}
