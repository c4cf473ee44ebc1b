/*
 * Pairs each non-null user location with the current location source and passes the pairs for the
 * given target to a LocationCollector, running in the view model's scope.
 */
package app.map.cluster

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal fun MapViewModel.collectLocationOf(target: RouteTarget) {
    viewModelScope.launch {
        combine(userLocation.filterNotNull(), locationSource) { location, source -> location to source }
            .collect(LocationCollector(this@collectLocationOf, 8, target))
    }
}
