package app.meters

import android.app.Application
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.filter.FilterManager
import app.logs.AppLogger
import app.receivers.AppBroadcastReceiver
import app.shell.AppComponent
import java.io.FileNotFoundException
import java.io.ObjectInputStream
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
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

/**
 * Later filter snapshots are debounced by 1000 ms, and every filter change reloads meters on the
 * IO dispatcher.
 */
@OptIn(FlowPreview::class)
class FilterViewModel(application: Application) : AndroidViewModel(application) {
    private val backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val appComponent = application as AppComponent
    private val filterReceiver: AppBroadcastReceiver = AppBroadcastReceiver(this, 8)
    private val filterManager: FilterManager

    init {
        // Restores the saved filters; a missing file means none were saved yet.
        val current = FilterManager.instance
        // The shared instance is reused, but its active filters are cleared so this view model
        // starts with no selection.
        if (current == null) {
            FilterManager.instance = FilterManager()
        } else {
            current.activeFilters.clear()
        }
        val manager = FilterManager.instance
        try {
            val stream = ObjectInputStream(application.openFileInput("filter.bin"))
            // The lock keeps other users of savedFilters from seeing the map between clear and
            // putAll.
            synchronized(manager.savedFilters) {
                manager.savedFilters.clear()
                @Suppress("UNCHECKED_CAST")
                manager.savedFilters.putAll(stream.readObject() as Map<Nothing, Nothing>)
            }
            stream.close()
        } catch (e: FileNotFoundException) {
        } catch (e: Throwable) {
            // If reading or the cast fails after clear, savedFilters is left empty.
            AppLogger.instance.error("FilteredData", "Error loading filters", e)
        }
        filterManager = manager
        filterManager.allFilters.clear()
        filterManager.applyFilters(false)
        refreshFilters(true)
        val filter = IntentFilter().apply {
            addAction("DATABASE_UPDATE")
        }

        // This receiver is unregistered in onCleared.
        LocalBroadcastManager.getInstance(application).registerReceiver(filterReceiver, filter)
    }

    /**
     * the list of filters that should be shown.
     */
    val filtersFlow: StateFlow<List<FilterItem>> = run {
        // The first value passes at once, later ones are debounced.
        var emitted = false
        val timeoutMillis = 1.seconds.inWholeMilliseconds
        // Each collection sends one snapshot taken under the data lock.
        channelFlow { send(copyData(filterManager)) }
            .debounce {
                // The flag lives outside the flow, so it is not reset when WhileSubscribed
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
    val dataFlow = filtersFlow.map { filters -> appComponent.loadMeters(filters) }
        .flowOn(backgroundDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    private val mutableState: MutableStateFlow<MeterListModel?> = MutableStateFlow(null)

    /**
     * The models to be shown to the user
     */
    val uiState: StateFlow<MeterListModel?> = mutableState.asStateFlow()

    /**
     * Wraps each entry in a FilterItem, so later changes to data do not alter a list already sent.
     */
    private fun copyData(manager: FilterManager): List<FilterItem> {
        synchronized(manager.data) {
            return manager.data.map { FilterItem(it) }.toList()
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
