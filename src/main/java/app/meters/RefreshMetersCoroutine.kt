/*
 * Replaces the filter's items with freshly loaded route meters on the view model's dispatcher. It
 * then either updates or refreshes the filter, depending on changed.
 */
package app.meters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Reloads the route's meters into the filter and then notifies it.
 */
class RefreshMetersCoroutine(
    private val viewModel: FilterViewModel,
    private val changed: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val meters = withContext(viewModel.dispatcher, LoadRouteMetersCoroutine(viewModel))
        val d = viewModel.meterFilter

        // Locking items makes the clear, refill and update(false) one step for any other code that
        // synchronizes on the same list.
        synchronized(d.items) {
            d.items.clear()
            d.items.addAll(meters)
            d.update(false)
        }

        if (changed) {
            viewModel.meterFilter.update(true)
        } else {
            viewModel.meterFilter.refresh()
        }
    }
}
