/*
 * Holds the map screen's state as flows and fields shared with helper classes that each take this
 * view model. MapSetupContinuation fills tileSources and hasMapFiles, RoutePathLoader fills
 * routePoints using graphHopper, and TrackingModeCollector receives mapRotation changes. As the
 * map's update listener, it records the latest position and drops the rotation mode back to NONE
 * on any move, scale, tilt or rotation. Construction sets a start position, registers a local
 * move-to-location receiver, launches three coroutines on viewModelScope and loads the routing
 * graph. Clearing unregisters the receiver, and viewModelScope cancels the coroutines.
 */
package app.map.cluster

import android.app.Application
import android.content.IntentFilter
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import com.graphhopper.GraphHopper
import com.graphhopper.config.Profile
import com.graphhopper.routing.util.EncodingManager
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.R
import com.norvovia.read.server.MapDownloadWorker
import app.map.filter.MappedFlow
import app.meter.AppSettings
import app.logs.AppLogger
import app.receivers.MoveToLocationReceiver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import androidx.lifecycle.asFlow
import org.oscim.core.GeoPoint
import org.oscim.core.MapPosition
import org.oscim.event.Event
import org.oscim.map.Map
import org.oscim.tiling.source.mapfile.MultiMapFileTileSource
import java.io.File
import kotlin.jvm.internal.Ref

class MapViewModel(application: Application) : AndroidViewModel(application), Map.UpdateListener {
    var routingEnabled: Boolean = false

    /**
     * Set by MapSetupContinuation after it enqueues the world-map download; it is never reset, so
     * only one download is queued per view model.
     */
    var mapDownloadScheduled: Boolean = false
    /**
     * Null until loadSelectedMap succeeds, and again after it fails; RouteCalculation then returns
     * null and no route is drawn.
     */
    var graphHopper: GraphHopper? = null
        set

    var navigationActive: Boolean = false

    /**
     * RoutePathLoader uses this only to show snackbars; when it is null, route failures show no
     * message.
     */
    var fragment: MapFragment? = null

    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    val broadcastReceiver = MoveToLocationReceiver(this)

    /**
     * Directory, where map files are located.
     */
    val mapDirectory: File = (getApplication<Application>() as BaseReadApplication).storageDir!!

    val tileSources: MutableStateFlow<MultiMapFileTileSource> =
        MutableStateFlow(MultiMapFileTileSource())
    val tileSourcesState: StateFlow<MultiMapFileTileSource> = tileSources.asStateFlow()

    /**
     * Null until the first directory scan; after that, true only if a map other than the world map
     * was found.
     */
    val hasMapFiles: MutableStateFlow<Boolean?> =
        MutableStateFlow<Boolean?>(null)
    val hasMapFilesState: StateFlow<Boolean?> = hasMapFiles.asStateFlow()

    /**
     * True while any work tagged with the download worker's class name is unfinished; WorkManager
     * adds that tag by default. Eagerly keeps the value current from creation, starting at false.
     */
    val mapDownloadRunning = WorkManager.getInstance(application)
            .getWorkInfosByTagLiveData(MapDownloadWorker::class.java.name).asFlow()
        .map { infos -> infos.any { !it.state.isFinished } }
    .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Last position reported by the map; init sets its start values, and onMapEvent replaces it
     * with each non-null position.
     */
    var mapPositionValue: MapPosition? = MapPosition()
        set(mapPosition) {
            field = mapPosition
        }

    val userLocation: MutableStateFlow<Location?> = MutableStateFlow<Location?>(null)

    val mapPosition: MutableStateFlow<MapPosition?> = MutableStateFlow<MapPosition?>(null)

    val trackingEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val mapRotationValue: MutableStateFlow<Float> = MutableStateFlow(0.0f)
    val mapRotationValueState: StateFlow<Float> = mapRotationValue.asStateFlow()

    val mapRotation: MutableStateFlow<MapRotationMode> = MutableStateFlow(MapRotationMode.NONE)
    val mapRotationState: StateFlow<MapRotationMode> = mapRotation.asStateFlow()

    val selectedItem: MutableStateFlow<Any?> = MutableStateFlow<Any?>(null)

    val routePoints: MutableStateFlow<List<GeoPoint>> = MutableStateFlow<List<GeoPoint>>(emptyList())
    val routePointsState: StateFlow<List<GeoPoint>> = routePoints.asStateFlow()

    /**
     * Starts at R.drawable.north and then follows whatever MappedFlow derives from the bearing;
     * Eagerly keeps it current even with no collector.
     */
    val compassIcon = MappedFlow(mapRotationValueState, 1)
        .stateIn(viewModelScope, SharingStarted.Eagerly, R.drawable.north)

    val navigationIcon = MappedFlow(mapRotationState, 2)
        .stateIn(viewModelScope, SharingStarted.Eagerly, R.drawable.navigation_point_off)

    /**
     * Null events or positions are ignored. Move, scale and tilt set the rotation mode to NONE; a
     * rotate event does the same and also publishes the new bearing, so a bearing of 90.0 reaches
     * mapRotationValue and then compassIcon.
     */
    override fun onMapEvent(event: Event?, mapPosition: MapPosition?) {
        if (event == null || mapPosition == null) return
        mapPositionValue = mapPosition

        AppLogger.d("MapViewModel", "mapPosition: $mapPosition")
        if (event == Map.POSITION_EVENT) {
            AppLogger.d(
                "MapViewModel",
                "mapEvent: POSITION_EVENT"
            )
        } else if (event == Map.MOVE_EVENT ||
            event == Map.SCALE_EVENT ||
            event == Map.TILT_EVENT
        ) {
            AppLogger.d(
                "MapViewModel",
                "mapEvent: MOVE_EVENT, SCALE_EVENT, TILT_EVENT"
            )
            // A manual gesture ends any rotation or tracking mode, and collectors of
            // mapRotationState, such as MapEventAwaiter's, see the change.
            mapRotation.value = MapRotationMode.NONE
        } else if (event == Map.ROTATE_EVENT) {
            AppLogger.d(
                "MapViewModel",
                "mapEvent: ROTATE_EVENT"
            )
            mapRotation.value = MapRotationMode.NONE
            mapRotationValue.value = mapPosition.bearing
        }
    }

    init {
        // The initial MapPosition is changed in place, which is why the non-null assertion holds
        // here.
        mapPositionValue!!.setPosition(50.0, 15.0)
        mapPositionValue!!.setZoomLevel(3)

        // Registered for the view model's lifetime; onCleared unregisters the same receiver.
        LocalBroadcastManager.getInstance(application).registerReceiver(
            broadcastReceiver, IntentFilter("MapViewFragment.move_to_location")
        )

        // Each job runs in viewModelScope and is cancelled when the view model is cleared.
        viewModelScope.launch { MapSetupContinuation(this@MapViewModel)() }
        viewModelScope.launch { MapStateCoroutine(this@MapViewModel)() }
        // A fresh, empty holder shared only with this MapEventAwaiter's collector.
        val mapReady = Ref.ObjectRef<Any?>()
        viewModelScope.launch { MapEventAwaiter(this@MapViewModel, mapReady)() }

        // Load map
        loadSelectedMap()
    }

    /**
     * Whether a location is available to the map (false after the permission is refused or the
     * location becomes unavailable); drives the location layer's active state.
     */
    val destination: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Whether location updates are running (null until known); the location layer is enabled
     * while true, and fitToMarkers then includes the user location.
     */
    val mapMode: MutableStateFlow<Boolean?> = MutableStateFlow<Boolean?>(null)

    /**
     * Scans the map directory again, so maps downloaded or deleted meanwhile (in the map settings)
     * are shown when the map comes back.
     */
    suspend fun refreshLocation() {
        // Publishes a new combined source and flag; the world-map download is not queued again if
        // one was already scheduled.
        MapSetupContinuation(this)()
    }

    /** Works out the route from the user location to the destination in the background. */
    fun calculateRoute(destination: GeoPoint) {
        // Each call starts a new job and earlier jobs are not cancelled, so whichever finishes
        // last sets routePoints.
        viewModelScope.launch { RoutePathLoader(this@MapViewModel, destination)() }
    }

    fun loadSelectedMap() {
        val selectedMap =
            AppSettings.getString2(R.string.key_selected_map_for_navigation, "")!!
        // With no selected map, graphHopper keeps whatever value it already had.
        if (selectedMap.isEmpty()) {
            return  // No map selected
        }

        val mapFile = File(mapDirectory, selectedMap)

        try {
            val hopper = GraphHopper().forMobile()

            // Set up encoding manager for car routing
            val encodingManager = EncodingManager.create("car")

            hopper.setEncodingManager(encodingManager)
            // The graph is loaded from the directory that contains the selected file, not from the
            // file itself.
            hopper.load(mapFile.getAbsoluteFile().getParent())

            val carProfile = Profile("car")
                .setVehicle("car")
                .setWeighting("fastest")

            hopper.setProfiles(carProfile)

            this.graphHopper = hopper
        } catch (e: Exception) {
            // Any failure while creating or loading the graph turns routing off, so later route
            // requests return null.
            this.graphHopper = null
            AppLogger.d(
                "MapViewFragment",
                "Error initializing GraphHopper",
                e
            )
        }
    }

    /**
     * Only the receiver needs manual cleanup; viewModelScope cancels the launched coroutines
     * itself.
     */
    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication<Application>()).unregisterReceiver(
            broadcastReceiver
        )
    }
}
