/*
 * Applies the map's location permission policy: it supplies the map rationale text, starts the
 * fragment's location updater only once fine location is granted, and on refusal runs the base
 * handling and then clears the destination flag and user location in the view model.
 */
package app.map.cluster

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.permission.LocationPermissionPolicy
import app.permission.RationaleResult
import com.norvovia.read.R

class LocationPermissionCallback(private val fragment: MapFragment) : LocationPermissionPolicy() {
    override fun getRationaleMessageId(): Int = R.string.rationale_location_on_map

    override fun onPermissionGranted(context: Context) {
        // Returns early unless fine location is granted, so the updater is not started when only a
        // weaker grant arrived.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return

        // Start updating Map location
        fragment.locationUpdater.start()
    }

    override fun onPermissionNotGranted(
        context: Context,
        grantedMap: Map<String, Boolean>,
        rationaleResult: RationaleResult?
    ) {
        super.onPermissionNotGranted(context, grantedMap, rationaleResult)

        fragment.mapViewModel.destination.value = false
        fragment.mapViewModel.userLocation.value = null
    }
}
