package app.map.cluster

import com.graphhopper.GHRequest
import com.graphhopper.GHResponse
import com.graphhopper.util.Parameters
import com.graphhopper.util.shapes.GHPoint
import org.oscim.core.GeoPoint

/**
 * Lambda function that calculates route between current location and destination using GraphHopper
 *
 * @property viewModel Map view model
 * @property destination Destination point
 */
class RouteCalculation(private val viewModel: MapViewModel, private val destination: GeoPoint) {
    operator fun invoke(): GHResponse? {
        // With no known user location, no route is tried and the result is null.
        val from = viewModel.userLocation.value ?: return null
        val request = GHRequest(
            GHPoint(from.latitude, from.longitude),
            GHPoint(destination.latitude, destination.longitude)
        )
            .setProfile("car")
            .setAlgorithm(Parameters.Algorithms.DIJKSTRA_BI)

        // Also null when GraphHopper was never loaded, for example after a failed loadSelectedMap.
        return viewModel.graphHopper?.route(request)
    }
}
