/*
 * Feeds meter filter events into a producer channel. It first launches the initial-filter
 * coroutine on the view model's dispatcher. It then registers a FilterActionHandler on meterFilter
 * so that later changes reach the same producer, and suspends until the channel closes.
 */
package app.meters

import androidx.lifecycle.D_2
import androidx.lifecycle.viewModelScope

import filter.MeterFilter

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

/**
 * Producer body that forwards meter filter events into [ProducerScope] until it is closed.
 */
class ObserveFilterCoroutine(private val viewModel: FilterViewModel) :
    suspend (ProducerScope<MeterFilter>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<MeterFilter>) {
        val filterViewModel = viewModel

        filterViewModel.viewModelScope.launch(
            filterViewModel.dispatcher,
            block = InitialFilterCoroutine(scope, filterViewModel)
        )

        val actionHandler = FilterActionHandler(filterViewModel, scope)
        filterViewModel.meterFilter.addListener(actionHandler)
        val closeAction = D_2(filterViewModel, 1, actionHandler)

        // awaitClose suspends here and runs closeAction only once the channel is closed or the
        // producer is cancelled.
        scope.awaitClose(closeAction)
    }
}
