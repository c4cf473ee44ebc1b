/*
 * Bridges meter filter callbacks to coroutines. Each callback launches a coroutine in the view
 * model's scope on its dispatcher, passing along the same producer scope, so all of this work
 * stops when that view model scope is cancelled.
 */
package app.meters

import androidx.lifecycle.viewModelScope

import filter.MeterFilter
import filter.MeterFilterListener

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

class FilterActionHandler(
    val viewModel: FilterViewModel,
    val scope: ProducerScope<MeterFilter>
) : MeterFilterListener {

    override fun onFilterChanged(filter: MeterFilter) {
        viewModel.viewModelScope.launch(
            viewModel.dispatcher,
            block = FilterChangedCoroutine(scope, viewModel, filter)
        )
    }

    override fun onItemsChanged(filter: MeterFilter) {
        viewModel.viewModelScope.launch(
            viewModel.dispatcher,
            block = ItemsChangedCoroutine(scope, viewModel, filter)
        )
    }
}
