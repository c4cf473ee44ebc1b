/*
 * Shows the meters of the current route in a tabbed ViewPager with a bottom bar, and maps menu
 * items to filters and sort comparators on the shared FilterManager. If no route is set, it
 * finishes and opens the login screen instead. As a FilterObserver it recolours the filter icon on
 * each refresh and starts or stops location updates. A location listener is registered with
 * LocationHolder only while a radius filter is active or distance sorting is chosen, and each fix
 * moves the distance comparator's origin and reapplies the filters. Results asking to move to a
 * location switch to the second tab and are rebroadcast locally in onPostResume.
 */
package com.norvovia.read.meters

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.norvovia.common.R as CommonR
import com.norvovia.common.view.SlidingTabLayout
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.R
import com.norvovia.read.login.LoginActivity
import app.dispatch.MeterSortComparator
import filterdialog.FilterDialogFragment
import app.filter.FilterManager
import app.filter.FilterObserver
import fragments.ContainerFragment
import app.location.LocationHolder
import app.logs.AppLogger
import app.meter.AppSettings
import app.meters.BottomBarFragment
import android.location.Location
import androidx.activity.result.contract.ActivityResultContracts
import app.meters.FilterViewModel
import app.meters.InjectableActivity
import meterlist.MapViewModel
import meterlist.MetersTabColorizer
import app.meters.TabsPagerAdapter
import sorting.DistanceComparator
import sorting.MeterFieldComparator

class MetersActivity : InjectableActivity(), FilterObserver {

    private lateinit var viewPager: ViewPager

    // Selected meter
    private var selectedMeterSiteId: String? = null
    private var selectedMeterHasReadout = false

    private var filterMenuItem: MenuItem? = null
    private var filterIcon: Drawable? = null

    private lateinit var meterManager: FilterManager

    /**
     * Non-null exactly while this activity has a listener registered with LocationHolder.
     * startLocationUpdates checks it for null so it never registers twice.
     */
    private var locationListener: MapViewModel? = null

    /**
     * Stays 0 until onCreate reads it from the current route. It is passed to the detail screen.
     */
    private var routeId = 0

    internal lateinit var meterViewModel: FilterViewModel

    /**
     * A result whose action asks to move to a location switches to tab index 1 and is held until
     * onPostResume broadcasts it.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            it.data?.let {
                if (it.action == "MapViewFragment.move_to_location") {
                    // Change tab and hold result data
                    viewPager.currentItem = 1
                    pendingResultIntent = it
                }
            }
        }
    }
    
    /**
     * Only refreshes matter here.
     */
    override fun onFiltersUpdated(filterManager: FilterManager) {}

	override fun onFiltersRefreshed( filterManager: FilterManager ) {
		filterMenuItem?.let { menuItem ->
			filterIcon?.let { icon ->
				if (meterManager.isAnyFilterActive) {
					icon.setColorFilter(resources.getColor(CommonR.color.norvovia_primary_green), PorterDuff.Mode.MULTIPLY)
					startLocationUpdates()
				} else {
					icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
					// Only stop updating location if no filters need them
					stopLocationUpdates()
				}
				menuItem.icon = icon
			}
		}
    }

    /**
     * Read from the route in onCreate and forwarded to the detail screen.
     */
    private var forceReadoutLocation = false

    private var pendingResultIntent: Intent? = null

    override fun isKeepDisplayOn(): Boolean {
        return AppSettings.isKeepDisplayOn()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        val route = (applicationContext as BaseReadApplication).currentRoute

        // Without a current route the screen has nothing to show, so the user is sent back to
        // login.
        route?.let {
            routeId = route.getId()
            forceReadoutLocation = route.getForceReadoutLocation()
        } ?: run {
            AppLogger.instance.error("MetersActivity", "RESTARTING APPLICATION")

            // No route selected: go back to the login screen
            val intent = Intent(this, LoginActivity::class.java)
            // CLEAR_TOP removes activities above an existing LoginActivity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            finish()
            startActivity(intent)

            // Returning here leaves meterManager, viewPager and meterViewModel uninitialised. A
            // finish() inside onCreate leads straight to onDestroy, which touches only
            // locationListener.
            return
        }

        val viewModelClass = FilterViewModel::class
        val qualifiedName = viewModelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        meterViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
            .get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", viewModelClass.java)
        meterManager = FilterManager.instance

		// The comparator is set only if the shared manager has none yet, so a sort chosen earlier
		// survives reopening this screen.
		meterManager.comparator ?: run { meterManager.setComparator( sortBySequence ) }
        meterManager.addListener(this)

        setContentView(R.layout.activity_meters)

		// Fragments are added only on first creation. After recreation the fragment manager
		// restores them.
		if (savedInstanceState == null) {
	        supportFragmentManager.beginTransaction().apply {

		        add( R.id.main_container,
		             ContainerFragment(),
		             null )

		        val bottomBarFragment = BottomBarFragment()
		        // Non-null here because onCreate already returned when the route was missing.
		        val currentRouteId = (applicationContext as BaseReadApplication).currentRoute!!.getId()
		        bottomBarFragment.arguments = Bundle().apply {
			        putInt("norvovia:BottomBarFragment.route_id", currentRouteId)
		        }
		        add( R.id.bottom_bar_container,
		             bottomBarFragment,
		             "BottomBarFragment" )

		        commit()
            }
        }

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)

            val currentRoute = (applicationContext as BaseReadApplication).currentRoute
            val name = if (currentRoute == null) getString(R.string.title_activity_meters) else currentRoute.getName()
            it.title = name

        }

        viewPager = findViewById(R.id.main_container)!!
        viewPager.adapter = TabsPagerAdapter(this)

        findViewById<SlidingTabLayout>(R.id.sliding_tabs)!!.let { slidingTabLayout ->
            slidingTabLayout.setFittingChildren(true)
            slidingTabLayout.setTitleColor(resources.getColor(CommonR.color.white))
            slidingTabLayout.setBackgroundColor(resources.getColor(CommonR.color.norvovia_primary_blue))
            slidingTabLayout.setViewPager(viewPager)
            slidingTabLayout.setCustomTabColorizer(MetersTabColorizer(this))
        }

        // Kept so onFiltersRefreshed can recolour it and put it back on the menu item.
        filterIcon = getDrawable(CommonR.drawable.filter_list_white)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.meters, menu)

        // onFiltersRefreshed does nothing while filterMenuItem is null, so the filters are
        // reapplied once the menu exists. The isInitialized check covers a menu built after
        // onCreate returned early.
        filterMenuItem = menu!!.findItem(R.id.action_global_filter)

        if (::meterManager.isInitialized) {
            meterManager.applyFilters(true)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Runs before any new comparator is set, so it judges by the previous sort. Moving from
        // distance sort to street sort keeps the listener at this point.
        stopLocationUpdates()

        if (id == R.id.action_global_filter) {
            FilterDialogFragment().show(supportFragmentManager, "finder_filter_dialog")
            return true
        } else if (id == R.id.action_sort_sequence) {
            meterManager.setComparator( sortBySequence )
            return true
        } else if (id == R.id.action_sort_street) {
            meterManager.setComparator( sortByStreet )
            return true
        } else if (id == R.id.action_sort_site_id) {
            meterManager.setComparator( sortBySiteId )
            return true
        } else if (id == R.id.action_sort_distance) {
            meterManager.setComparator( sortByDistance )
            // Called after setComparator, so the check in startLocationUpdates already sees a
            // DistanceComparator.
            startLocationUpdates()
            return true
        } else if (id == R.id.action_sort_readout_date) {
            meterManager.setComparator( sortByReadoutDate )
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The listener is dropped on every pause. onResume registers it again if it is still
        // needed.
        removeLocationListener()
    }

    override fun onDestroy() {
        removeLocationListener()
        super.onDestroy()
    }

    override fun onPostResume() {
        super.onPostResume()
        // Delivered only once the activity has resumed, after the tab switch made when the result
        // arrived. It is then cleared so it is sent once.
        pendingResultIntent?.let {
            LocalBroadcastManager.getInstance(this).sendBroadcast(it)
            pendingResultIntent = null
        }
    }

    override fun onResume() {
        super.onResume()
        startLocationUpdates()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            // These keys must match the ones read in onRestoreInstanceState.
            outState.putString("selectedMeterSiteId", selectedMeterSiteId)
            outState.putBoolean("selectedMeterHasReadout", selectedMeterHasReadout)
            outState.putInt("routeIdState", routeId)
            outState.putBoolean("forceReadoutLocationState", forceReadoutLocation)
        } catch (e: IllegalStateException) {
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            super.onRestoreInstanceState(savedInstanceState)
            selectedMeterSiteId = savedInstanceState.getString("selectedMeterSiteId")
            selectedMeterHasReadout = savedInstanceState.getBoolean("selectedMeterHasReadout")
            routeId = savedInstanceState.getInt("routeIdState")
            forceReadoutLocation = savedInstanceState.getBoolean("forceReadoutLocationState")
        } catch (e: Exception) {
        }
    }

    /**
     * Remembers the selection and opens the detail screen. Its result comes back to
     * onActivityResult under OPEN_METER_ACTIVITY_CODE.
     */
    fun openMeterDetail(meterSiteId: String, hasReadOut: Boolean) {

        selectedMeterSiteId = meterSiteId
        selectedMeterHasReadout = hasReadOut

        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra("METER_SITE_ID", meterSiteId)
        intent.putExtra("ROUTE_ID", routeId)
        intent.putExtra("FORCE_READOUT_LOCATION", forceReadoutLocation)
        intent.putExtra("METER_HAS_READOUT", hasReadOut)
        startActivityForResult(intent, OPEN_METER_ACTIVITY_CODE)
    }

    private fun isRadiusFilterActive(): Boolean {
        return meterManager.run {
	        // A missing radius filter counts as inactive. The filter must be active and the
	        // manager must report some filter active.
	        val radiusFilter = getFilter( FILTER_RADIUS_DISTANCE )
	        isAnyFilterActive && radiusFilter?.isActive == true
        }
    }

    /**
     * A new fix moves the distance sort's origin and filters (radius) and sorts the meters again.
     */
    @JvmName("onLocationUpdate")
    internal fun onLocationUpdate(location: Location) {
        // sortByDistance is a companion object, so the new origin holds for every instance of this
        // activity.
        sortByDistance.location = location
        if (::meterManager.isInitialized) {
            meterManager.applyFilters(true)
        }
    }

    private fun startLocationUpdates() {
        // Registers a MapViewModel on the main looper only when a location is needed and none is
        // registered yet.
        if ((isRadiusFilterActive() || meterManager.comparator is DistanceComparator) && locationListener == null) {
            locationListener = MapViewModel(this, 0)
            LocationHolder.instance.addListener(locationListener!!, Looper.getMainLooper())
        }
    }

    private fun stopLocationUpdates() {
        // Keeps the listener while either the radius filter or distance sort still needs
        // locations.
        if (!isRadiusFilterActive() && meterManager.comparator !is DistanceComparator) {
            removeLocationListener()
        }
    }

    private fun removeLocationListener() {
        run {
            // Removes this activity's listener from LocationHolder. When no listeners remain, the
            // holder's updates are removed, but only if fine or coarse location permission is
            // granted.
            locationListener?.let { listener ->
                LocationHolder.instance.let { holder ->
                    holder.listeners.let { listeners ->
                        listeners.remove(listener)
                        listeners.size
                    }.also {
                        if (it == 0) {
                            if (ContextCompat.checkSelfPermission(holder.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(holder.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            ) {
                                holder.locationManager.removeUpdates(holder)
                            }
                        }
                    }
                }
                // Cleared even when other listeners remain, so startLocationUpdates can register
                // afresh later.
                locationListener = null
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the detail screen's result the same way as activityResultLauncher: switch to tab
        // index 1 and hold the intent for onPostResume.
        if (requestCode == OPEN_METER_ACTIVITY_CODE && resultCode == RESULT_OK) {
            data!!.apply {
                action?.let {
                    if (it == "MapViewFragment.move_to_location") {
                        viewPager.currentItem = 1
                        pendingResultIntent = this
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Name under which FilterManager holds the radius filter.
         */
        private const val FILTER_RADIUS_DISTANCE = "radiusDistance"
            
        private const val OPEN_METER_ACTIVITY_CODE = 100

	    /**
	     * The comparators live in the companion object, so they are shared by every instance and
	     * kept across activity recreation.
	     */
	    private val sortBySequence = MeterSortComparator(17)

	    private val sortByStreet = MeterFieldComparator(0)

        private val sortBySiteId = MeterFieldComparator(1)

        /**
         * Starts from LocationHolder's last known location when the companion object is first
         * initialised, then follows each onLocationUpdate.
         */
        private val sortByDistance = DistanceComparator().also {
            it.location = LocationHolder.instance.lastLocation
        }

	    private val sortByReadoutDate = MeterSortComparator(16)

    }
}
