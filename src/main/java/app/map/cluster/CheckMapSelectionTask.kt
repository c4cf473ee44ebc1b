/*
 * Suspends until the map-files state is non-null; if no map files exist and no download is
 * running, shows an indefinite snackbar with an open-settings action and keeps it in
 * orientationSensor.
 */
package app.map.cluster

import app.meter.ProgressSnackbar.makeSnackbarFromResource
import kotlinx.coroutines.flow.filterNotNull
import com.google.android.material.snackbar.Snackbar
import com.norvovia.read.R
import kotlinx.coroutines.flow.first

suspend fun MapFragment.checkMapSelection(){
    // offer to open the settings when no map is available
    if (!mapViewModel.hasMapFilesState.filterNotNull().first() && !mapViewModel.mapDownloadRunning.first()) {
        orientationSensor = makeSnackbarFromResource(
            requireActivity(),
            R.string.map_is_not_selected,
            Snackbar.LENGTH_INDEFINITE
        ).setAction(
            com.norvovia.common.R.string.open_settings,
            OpenSettingsListener(this, 3)
        )
        orientationSensor?.show()
    }
}
