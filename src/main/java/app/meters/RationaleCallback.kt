package app.meters

import android.content.Context
import app.permission.LocationPermissionPolicy
import com.norvovia.read.R

/**
 * Location permission of the meter list (routes that force a readout location): once granted,
 * the list's location updates start.
 */
class RationaleCallback(private val fragment: MeterListFragment) : LocationPermissionPolicy() {
    override fun getRationaleMessageId(): Int = R.string.rationale_location_of_readout

    override fun onPermissionGranted(context: Context) {
        fragment.locationPermissionRequester.initialize()
    }
}
