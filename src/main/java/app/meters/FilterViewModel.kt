package app.meters

import android.app.Application
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.filter.FilterManager
import app.filter.FilterObserver
import app.logs.AppLogger
import app.receivers.DatabaseUpdateReceiver
import app.shell.AppComponent
import com.norvovia.common.filter.filters.BaseFilter
import com.norvovia.read.BaseReadApplication
import org.oscim.core.GeoPoint
import java.io.FileNotFoundException
import java.io.ObjectInputStream
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Later filter snapshots are debounced by 1000 ms, and every filter change reloads meters on the
 * IO dispatcher.
 */
@OptIn(FlowPreview::class)
class FilterViewModel(application: Application) : AndroidViewModel(application) {
    private val backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val appComponent = application as AppComponent
    private val filterReceiver: DatabaseUpdateReceiver = DatabaseUpdateReceiver(this)
    private val filterManager: FilterManager

    init {
        // Restores the saved filters; a missing file means none were saved yet.
        val current = FilterManager.instance
        // The shared instance is reused, but its active filters are cleared so this view model
        // starts with no selection.
        if (current == null) {
            FilterManager.instance = FilterManager()
        } else {
            current.filteredItems.clear()
        }
        val manager = FilterManager.instance
        try {
            application.openFileInput("filter.bin").use { file ->
                val stream = ObjectInputStream(file)
                // The lock keeps other users of the filters map from seeing the map between clear and
                // putAll.
                synchronized(manager.filters) {
                    manager.filters.clear()
                    @Suppress("UNCHECKED_CAST")
                    manager.filters.putAll(stream.readObject() as Map<String, BaseFilter>)
                }
                stream.close()
            }
        } catch (e: FileNotFoundException) {
        } catch (e: Throwable) {
            // If reading or the cast fails after clear, the filters map is left empty.
            AppLogger.instance.error("FilteredData", "Error loading filters", e)
        }
        filterManager = manager
        filterManager.allItems.clear()
        filterManager.applyFilters(false)
        // Loads the route's meters into the emptied manager and filters them.
        reload(true)
        val filter = IntentFilter().apply {
            addAction("DATABASE_UPDATE")
        }

        // This receiver is unregistered in onCleared.
        LocalBroadcastManager.getInstance(application).registerReceiver(filterReceiver, filter)
    }

    /**
     * the list of filters that should be shown.
     */
    val filtersFlow: StateFlow<List<ExtendedMeter>> = run {
        // The first value passes at once, later ones are debounced.
        var emitted = false
        val timeoutMillis = 1.seconds.inWholeMilliseconds
        // Each collection sends a snapshot taken under the data lock, then one more on each update
        // or refresh of the filters until collection stops.
        channelFlow {
            emitted = false
            send(copyData(filterManager))
            val listener = object : FilterObserver {
                override fun onFiltersUpdated(filterManager: FilterManager) {
                    trySend(copyData(filterManager))
                }

                override fun onFiltersRefreshed(filterManager: FilterManager) {
                    trySend(copyData(filterManager))
                }
            }
            filterManager.addListener(listener)
            awaitClose { filterManager.removeListener(listener) }
        }
            .debounce {
                // The flag lives outside the flow and is reset when WhileSubscribed
                // restarts collection.
                if (emitted) {
                    timeoutMillis
                } else {
                    emitted = true
                    0L
                }
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())
    }

    /**
     * Data loaded for the current filters.
     */
    val dataFlow = filtersFlow.map { filters -> loadMeters(filters) }
        .flowOn(backgroundDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    internal val mutableState: MutableStateFlow<GeoPoint?> = MutableStateFlow(null)

    /**
     * The destination the map shows a path to (set from the marker dialog), or null.
     */
    val uiState: StateFlow<GeoPoint?> = mutableState.asStateFlow()

    /**
     * Copies each shown meter, so later changes to the manager's list do not alter a list already
     * sent.
     */
    private fun copyData(manager: FilterManager): List<ExtendedMeter> {
        synchronized(manager.sortedItems) {
            return manager.sortedItems.map { ExtendedMeter(it as ExtendedMeter) }.toList()
        }
    }

    /**
     * Reads the given meters of the current route again from the database, with their latest
     * readout; meters no longer on the route are left out.
     */
    private fun loadMeters(meters: List<ExtendedMeter>): List<ExtendedMeter> {
        val app = appComponent as BaseReadApplication
        val database = app.database ?: return emptyList()
        val routeId = app.currentRoute?.id?.toInt() ?: return emptyList()
        return meters.mapNotNull { meter -> database.getMeter(routeId, meter.siteId, true)?.let { ExtendedMeter(it) } }
    }

    /**
     * Loads the meters of the current route (with their latest readouts) into the filter manager
     * and filters them again. With [changed] the observers are told the filters were updated,
     * otherwise that they were refreshed.
     */
    fun reload(changed: Boolean) {
        viewModelScope.launch {
            val meters = withContext(backgroundDispatcher) {
                val app = appComponent as BaseReadApplication
                val database = app.database
                val routeId = app.currentRoute?.id?.toInt()
                if (database == null || routeId == null) {
                    emptyList()
                } else {
                    database.getMeterSiteIds(routeId).mapNotNull { siteId ->
                        database.getMeter(routeId, siteId, true)?.let { ExtendedMeter(it) }
                    }
                }
            }
            synchronized(filterManager.allItems) {
                filterManager.allItems.clear()
                @Suppress("UNCHECKED_CAST")
                (filterManager.allItems as MutableList<Any>).addAll(meters)
            }
            if (changed) {
                filterManager.applyFilters(true)
            } else {
                filterManager.applyFilters(false)
                filterManager.notifyFiltersRefreshed()
            }
        }
    }

    /**
     * The launch is tied to viewModelScope, so pending work is cancelled when the view model is
     * cleared.
     */
    fun refreshFilters(reload: Boolean) {
        viewModelScope.launch {
            filterManager.applyFilters(reload)
        }
    }

    override fun onCleared() {
        super.onCleared()
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(filterReceiver)
    }
}
