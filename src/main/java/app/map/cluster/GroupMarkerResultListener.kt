package app.map.cluster

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * Result of a group marker dialog on the map: the chosen site becomes the map's selected marker.
 * A missing site id leaves the current selection unchanged.
 */
class GroupMarkerResultListener(private val fragment: MapFragment) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val selectedSiteId = bundle.getString("GroupMarkerDialog:selectedSiteId")
        selectedSiteId?.let { fragment.mapViewModel.selectedItem.value = it }
    }
}
