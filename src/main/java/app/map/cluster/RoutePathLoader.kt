/*
 * Computes a route off the main thread and publishes it as routePoints for the map to draw. A null
 * or erroneous response shows a snackbar and leaves the previous route in place. An exception is
 * logged, shows the same snackbar and clears the route.
 */
package app.map.cluster

import com.google.android.material.snackbar.Snackbar
import com.graphhopper.GHResponse
import com.norvovia.read.R
import app.logs.AppLogger
import app.meter.NorvoviaUtil
import app.meter.ProgressSnackbar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import org.oscim.core.GeoPoint

class RoutePathLoader(private val viewModel: MapViewModel, private val destination: GeoPoint) {
    suspend operator fun invoke() {
        val state = viewModel.routePoints
        try {
            // RouteCalculation runs the blocking GraphHopper search on the IO dispatcher; it
            // returns null without a user location or a loaded graph.
            val response: GHResponse? = withContext(viewModel.ioDispatcher) {
                RouteCalculation(viewModel, destination).invoke()
            }

            if (response == null || response.hasErrors()) {
                val f = viewModel.fragment
                if (f != null) ProgressSnackbar.makeSnackbar(
                    f.requireActivity(),
                    NorvoviaUtil.getAppString(
                        viewModel,
                        R.string.toast_unable_to_show_path
                    ), Snackbar.LENGTH_LONG
                ).show()
                return
            }

            val pathPoints = response
                .best
                .points

            val points = ArrayList<GeoPoint>()

            // Converts each GraphHopper point to the map's GeoPoint, keeping the path order.
            for (p in pathPoints) {
                points.add(GeoPoint(p.lat, p.lon))
            }
            state.value = points
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            AppLogger.d("MapViewFragment", "Error while calculating route", ex)

            val f = viewModel.fragment
            if (f != null) ProgressSnackbar.makeSnackbar(
                f.requireActivity(),
                NorvoviaUtil.getAppString(
                    viewModel,
                    R.string.toast_unable_to_show_path
                ), Snackbar.LENGTH_LONG
            ).show()
            state.value = emptyList<GeoPoint>()
        }
    }
}
