package app.map.cluster

import android.os.Bundle
import app.map.marker.MarkerLocation
import app.meter.TransientObjectStore
import com.norvovia.read.BaseReadApplication

/**
 * What a tap (or, with [longPress], a long press) on a map marker does. Tap on a meter: the meter
 * becomes the selected marker and its info dialog opens. Tap on a repeater: the group dialog lists
 * its meters. Long press on a repeater: the repeater's info dialog (its meters' sequence numbers
 * under "METERS"). Returns whether the marker was handled.
 */
class MarkerTapAction(private val markers: MeterClusterManager, private val longPress: Boolean) {
    fun run(index: Int): Boolean {
        val fragment = markers.mapFragment ?: return false
        val item = synchronized(markers.itemList) { markers.itemList.getOrNull(index) } ?: return false
        val application = fragment.requireContext().applicationContext as BaseReadApplication
        val routeId = application.currentRoute?.id?.toInt() ?: 0
        val fragmentManager = fragment.childFragmentManager
        when {
            item is MeterMarker && !longPress -> {
                fragment.mapViewModel.selectedItem.value = item.device.siteId
                MarkerInfoDialog.newInstance(item.device, routeId).show(fragmentManager, "MarkerInfoDialog")
            }
            item is RepeaterMarker && !longPress -> {
                val groupMarkerDialog = GroupMarkerDialog()
                val bundle = Bundle()
                bundle.putSerializable("GroupMarkerDialog:groupMarkerItems", item.meters.map(::MeterItem).sortedBy { it.meter.siteId }.let { TransientObjectStore.put(it) })
                groupMarkerDialog.arguments = bundle
                groupMarkerDialog.show(fragmentManager, "GroupMarkerDialog")
            }
            item is RepeaterMarker -> {
                val args = Bundle()
                args.putInt("ROUTE_ID", routeId)
                args.putIntegerArrayList("METERS", ArrayList(item.meters.mapNotNull { it.sequence }))
                args.putParcelable("MARKER_LOCATION", MarkerLocation(item.geoPoint.latitude, item.geoPoint.longitude))
                MarkerInfoDialog().apply { arguments = args }.show(fragmentManager, "MarkerInfoDialog")
            }
            else -> return false
        }
        return true
    }
}
