/*
 * Hosts the vector map screen. It builds the map view with its position, marker and radius
 * overlays, and wires view-model and filter flows into them through numbered observer callbacks.
 * The lifecycle sets the order. onViewCreated sets up the map and overlays. onResume attaches the
 * fragment to the view model and resumes the map, and onPause detaches and pauses it again.
 * Preference listeners registered in onCreate are removed in onDestroy. Device orientation updates
 * rotate the map while tracking is resumed.
 */
package app.map.cluster

import app.location.AppSettingsSource
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.meters.FilterViewModel
import app.meters.HiltInjectedFragment
import app.meter.AppSettings
import app.permission.RationaleDialogHelper
import app.dialog.WorkerProgressManager
import com.google.android.gms.location.DeviceOrientation
import com.google.android.gms.location.DeviceOrientationListener
import com.google.android.gms.location.DeviceOrientationRequest
import com.google.android.gms.location.FusedOrientationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.material.snackbar.Snackbar
import com.norvovia.read.R
import app.auth.ui.FragmentMapContainerBinding
import com.norvovia.read.server.MapDownloadWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch
import org.oscim.android.MapView
import org.oscim.layers.vector.geometries.Style
import org.oscim.map.Map
import com.norvovia.common.R as CommonR

/**
 * The fragment is itself the orientation and preference listener, so the same instance is passed
 * when registering and when removing.
 */
class MapFragment : HiltInjectedFragment(R.layout.fragment_map_container), DeviceOrientationListener,
    OnSharedPreferenceChangeListener {

    lateinit var binding: FragmentMapContainerBinding
    lateinit var fusedOrientationClient: FusedOrientationProviderClient
    lateinit var mapView: MapView
    lateinit var map: Map
    var tileHelper: UnderscaleTileLayer? = null
    lateinit var markerOverlay: MarkerOverlay
    lateinit var positionOverlay: PositionOverlay
    lateinit var radiusLayer: RadiusLayer
    /**
     * When true, onResume starts orientation updates and onPause stops them.
     */
    var resumeTracking: Boolean = false
    /**
     * Dismissed in onPause so it does not outlive the visible screen.
     */
    var orientationSensor: Snackbar? = null
    private val dataStore = AppSettings.getPreferences()
    internal val sharedViewModel: FilterViewModel by activityViewModels()
    val mapViewModel: MapViewModel by viewModels()
    private val locationRationale =
        RationaleDialogHelper(this, "norvovia:MapViewFragment:rationaleLocation", LocationRationaleCallbacks(this))
    /**
     * Asks for high-accuracy fixes every 500 ms, at most every 500 ms, and accepts a first fix up
     * to 60 s old; it is tied to ON_RESUME.
     */
    internal val locationUpdater = AppSettingsSource(this, TrackingStateCallbacks(this),
        Lifecycle.Event.ON_RESUME, LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 500L).apply {
            setMinUpdateIntervalMillis(500L)
            setMaxUpdateAgeMillis(60000L)
        }.build()
    )

    // Stops the orientation updates started by startOrientationUpdates().
    fun requestOrientationUpdates() {
        fusedOrientationClient.removeOrientationUpdates(this)
    }

    override fun onCreate(bundle: Bundle?) {
        val oldPrefs: SharedPreferences
        val newPrefs: SharedPreferences?
        super.onCreate(bundle)
        // Tracks progress of the map download work by its worker class name.
        WorkerProgressManager(null, this).observeWork(MapDownloadWorker::class.java.name)
        oldPrefs = dataStore.plainPreferences
        oldPrefs.registerOnSharedPreferenceChangeListener(this)
        // The encrypted store may be absent, in which case only the plain one is watched.
        newPrefs = dataStore.encryptedPreferences
        newPrefs?.registerOnSharedPreferenceChangeListener(this)
        // Registered on the child fragment manager, so only results from dialogs shown by this
        // fragment arrive.
        this.childFragmentManager.setFragmentResultListener("GroupMarkerDialog:fragmentResult", this, GroupMarkerResultListener(this))
    }

    override fun onDestroy() {
        val oldPrefs: SharedPreferences
        val newPrefs: SharedPreferences?
        super.onDestroy()

        oldPrefs = dataStore.plainPreferences
        oldPrefs.unregisterOnSharedPreferenceChangeListener(this)
        newPrefs = dataStore.encryptedPreferences
        newPrefs?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onDestroyView() {
        // Runs before super so the map view is released while the view still exists.
        mapView.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        if (resumeTracking) {
            requestOrientationUpdates()
        }
        // Clearing the reference makes view-model jobs such as fitToMarkers return without
        // touching a paused view.
        mapViewModel.fragment = null
        mapView.onPause()
        orientationSensor?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        mapViewModel.fragment = this
        if (resumeTracking) {
            startOrientationUpdates()
        }

        // The flag lives in the view model, so the location rationale is requested only on the
        // first resume it sees.
        if (!mapViewModel.navigationActive) {
            locationRationale.request()
            mapViewModel.navigationActive = true
        }

        // Two separate coroutines, so checkMapSelection does not wait for the location refresh.
        lifecycleScope.launch {
            mapViewModel.refreshLocation()
        }
        lifecycleScope.launch { checkMapSelection() }
    }

    /**
     * Keys are compared with resource strings; a null or unrelated key matches no branch and is
     * ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            // The cluster zoom key refreshes the marker count, and the selected navigation map key
            // reloads that map.
            getString(R.string.key_max_cluster_zoom_level) -> markerOverlay.refreshMarkerCount()

            getString(R.string.key_selected_map_for_navigation) -> mapViewModel.loadSelectedMap()
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding = FragmentMapContainerBinding.bind(view)
        binding.viewModel = mapViewModel
        binding.lifecycleOwner = viewLifecycleOwner

        fusedOrientationClient = LocationServices.getFusedOrientationProviderClient(requireContext())

        mapView = binding.mapView
        map = mapView.map()

        // Zoom is limited to levels 3 through 22.
        map.viewport().apply {
            setMinZoomLevel(3)
            setMaxZoomLevel(22)
        }

        map.events.bind(Map.UpdateListener { event, position ->
            mapViewModel.onMapEvent(event, position)
        })

        // Starts from the position held by the view model, which outlives this view.
        map.setMapPosition(mapViewModel.mapPositionValue)

        // Each !! fails at once if a marker drawable cannot be loaded.
        positionOverlay = PositionOverlay(map,
            ResourcesCompat.getDrawable(resources, R.drawable.position_marker, requireContext().theme)!!,
            ResourcesCompat.getDrawable(resources, R.drawable.position_arrow, requireContext().theme)!!,
            ResourcesCompat.getDrawable(resources, R.drawable.position_unavailable_marker, requireContext().theme)!!,
            ResourcesCompat.getDrawable(resources, R.drawable.position_unavailable_arrow, requireContext().theme)!!)

        // The overlay keeps a back reference to this fragment.
        markerOverlay = MarkerOverlay(map, requireContext(), lifecycleScope).apply {
            this.mapFragment = this@MapFragment
        }

        radiusLayer = RadiusLayer(map, Style.builder()
            .fillColor(ResourcesCompat.getColor(resources, CommonR.color.light_blue_transparent, null))
            .strokeWidth(15f)
            .build())

        // The number picks which update MapLayerCallback applies and must be unique per observer;
        // observers stop with the view lifecycle.
        mapViewModel.tileSourcesState.asLiveData().observe(viewLifecycleOwner, CallbackObserver(MapLayerCallback(this, 0)))
        mapViewModel.userLocation.asLiveData().observe(viewLifecycleOwner, CallbackObserver(MapLayerCallback(this, 1)))
        mapViewModel.destination.asLiveData().observe(viewLifecycleOwner, CallbackObserver(MapLayerCallback(this, 2)))
        mapViewModel.mapMode.asLiveData().observe(viewLifecycleOwner, CallbackObserver(MapLayerCallback(this, 3)))
        mapViewModel.mapRotationState.asLiveData().observe(viewLifecycleOwner, CallbackObserver(MapLayerCallback(this, 4)))
        sharedViewModel.filtersFlow.asLiveData().observe(viewLifecycleOwner, CallbackObserver(MapLayerCallback(this, 5)))
        mapViewModel.selectedItem.asLiveData().observe(viewLifecycleOwner, CallbackObserver(MapLayerCallback(this, 6)))
        mapViewModel.routePointsState.asLiveData().observe(viewLifecycleOwner, CallbackObserver(MapLayerCallback(this, 7)))
        sharedViewModel.uiState.asLiveData().observe(viewLifecycleOwner, CallbackObserver(MapLayerCallback(this, 8)))

        // Each button gets its own MapControlClickListener, told apart by the number.
        binding.zoomInButton.setOnClickListener(MapControlClickListener(this, 0))
        binding.zoomOutButton.setOnClickListener(MapControlClickListener(this, 1))
        binding.locateButton.setOnClickListener(MapControlClickListener(this, 2))
    }

    fun startOrientationUpdates() {
        // The sampling period is in microseconds, so 20000 asks for about 50 readings a second.
        val request = DeviceOrientationRequest.Builder(20000L).build()
        // Readings arrive on a background executor, which is why the handler posts its map changes
        // to the view.
        fusedOrientationClient.requestOrientationUpdates(request, Dispatchers.Default.asExecutor(), this)
    }

    /**
     * With orientation tracking on, the map turns so that the device heading points up; the
     * bearing also drives the compass button.
     */
    override fun onDeviceOrientationChanged(orientation: DeviceOrientation) {
        // The heading is negated so the map turns against the device's rotation.
        val bearing = -orientation.headingDegrees
        mapView.post {
            val position = map.getMapPosition()
            position.setBearing(bearing)
            map.setMapPosition(position)
            mapViewModel.mapRotationValue.value = bearing
        }
    }

    /**
     * The locate button steps through the tracking modes: off, follow the position, follow the
     * position and the device orientation.
     */
    fun showMapList() {
        // Any other value, null included, goes back to NONE.
        mapViewModel.mapRotation.value = when (mapViewModel.mapRotation.value) {
            LocationTrackingMode.NONE -> LocationTrackingMode.POSITION
            LocationTrackingMode.POSITION -> LocationTrackingMode.POSITION_AND_ORIENTATION
            else -> LocationTrackingMode.NONE
        }
    }
}
