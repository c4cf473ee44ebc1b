package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.map.cluster.LocationTrackingMode
import app.map.cluster.MapViewModel
import app.meter.NorvoviaUtil
import app.meter.ProgressSnackbar
import com.norvovia.read.R
import org.oscim.core.MapPosition

/**
 * Shows a meter on the map on the "MapViewFragment.move_to_location" broadcast (the app's own
 * branch of [AppBroadcastReceiver], case 14): the meter becomes the selected marker and the map
 * moves to it at zoom level 21; a meter without coordinates gets a snackbar instead.
 */
class MoveToLocationReceiver(@JvmField val target: MapViewModel) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action == "MapViewFragment.move_to_location") {
            val latitude = intent.getDoubleExtra("MapViewFragment.latitude", 0.0)
            val longitude = intent.getDoubleExtra("MapViewFragment.longitude", 0.0)
            val meterSiteId = intent.getStringExtra("MapViewFragment.meterSiteid") ?: return
            val mapViewModel = target
            // A value of exactly 0.0 in either coordinate counts as having no coordinates.
            if (latitude == 0.0 || longitude == 0.0) {
                val mapFragment = mapViewModel.fragment
                if (mapFragment != null) {
                    val appString = NorvoviaUtil.getAppString(mapViewModel, R.string.meter_has_no_gps_coordinates)
                    ProgressSnackbar.makeSnackbar(mapFragment.requireActivity(), appString, -1).show()
                }
            } else {
                // Routing and the tracking mode are set before the camera moves.
                mapViewModel.routingEnabled = true
                mapViewModel.mapRotation.value = LocationTrackingMode.NONE
                mapViewModel.selectedItem.value = meterSiteId
                val mapPosition = MapPosition()
                mapPosition.setPosition(latitude, longitude)
                mapPosition.zoomLevel = 21
                // 2097152 is 2^21, which matches zoomLevel 21. Change both together.
                mapPosition.scale = 2097152.0
                mapViewModel.fragment?.map?.animator()?.animateTo(mapPosition)
            }
        }
    }
}
