/*
 * Starts driving navigation in Google Maps to the marker's location and then dismisses the group
 * dialogs. If the location is missing or Maps cannot handle the intent, it shows a snackbar
 * instead.
 */
package app.map.cluster

import android.content.Intent
import android.net.Uri
import app.meter.ProgressSnackbar
import com.google.android.material.snackbar.Snackbar
import com.norvovia.read.R
import kotlinx.coroutines.flow.first

class NavigationIntentCoroutine(private val fragment: MarkerInfoDialog) {
    suspend operator fun invoke() {
        val destination = fragment.infoViewModel.markerLocation.first()

        if (destination == null) {
            ProgressSnackbar.makeSnackbar(
                fragment.requireActivity(),
                fragment.getString(R.string.destination_missing),
                Snackbar.LENGTH_SHORT
            ).show()
            return
        }

        // For a destination at 48.2, 16.4, this builds google.navigation:q=48.2,16.4&mode=d.
        val uri = Uri.parse("google.navigation:q=${destination.latitude},${destination.longitude}&mode=d")

        val gmapsIntent = Intent(Intent.ACTION_VIEW, uri)
        gmapsIntent.setPackage("com.google.android.apps.maps")

        // A null result means no installed Maps activity accepts the intent, so the snackbar is
        // shown instead.
        if (gmapsIntent.resolveActivity(fragment.requireContext().packageManager) != null) {
            fragment.startActivity(gmapsIntent)
        } else {
            ProgressSnackbar.makeSnackbar(
                fragment.requireActivity(),
                fragment.getString(R.string.google_maps_not_available),
                Snackbar.LENGTH_SHORT
            ).show()
        }
        // Reached after the launch or after the Maps-missing snackbar, but not when the
        // destination is missing.
        MarkerInfoDialog.dismissGroupDialogs(fragment)
    }
}
