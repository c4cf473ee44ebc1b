/*
 * Sets the group view model's mutableState to the marker's location and then dismisses the group
 * dialogs. Without a location, it only shows a snackbar and leaves both alone.
 */
package app.map.cluster

import app.meters.FilterViewModel
import app.meter.ProgressSnackbar
import com.google.android.material.snackbar.Snackbar
import com.norvovia.read.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class ShowPathCoroutine(private val fragment: MarkerInfoDialog) {
    suspend fun invoke() {
        val destination = fragment.infoViewModel.markerLocation.first()
        if (destination == null) {
            ProgressSnackbar.makeSnackbarFromResource(
                fragment.requireActivity(),
                R.string.cannot_show_path_no_destination,
                Snackbar.LENGTH_SHORT
            ).show()
            return
        }
        val fw = fragment.groupViewModel
        // The new state ignores the previous value and is simply the destination.
        fw.mutableState.update { destination }
        MarkerInfoDialog.dismissGroupDialogs(fragment)
    }
}
