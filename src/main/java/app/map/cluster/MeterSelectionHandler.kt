package app.map.cluster

import com.norvovia.read.meters.MetersActivity
import kotlinx.coroutines.flow.first

/**
 * Opens the selected meter in [MetersActivity] and dismisses the dialogs of [MarkerInfoDialog].
 */
internal class MeterSelectionHandler(private val fragment: MarkerInfoDialog) {
    suspend fun onMeterSelected() {
        val activity = fragment.requireActivity() as MetersActivity
        val siteId = fragment.infoViewModel.meterSiteId.value!!
        // first() suspends until hasReadoutFlow emits, so the detail screen opens with a known
        // readout status.
        val hasReadouts = fragment.infoViewModel.hasReadout.first()
        activity.openMeterDetail(siteId, hasReadouts)
        // The dialogs close only after the activity has been asked to open the detail screen.
        MarkerInfoDialog.dismissGroupDialogs(fragment)
    }
}
