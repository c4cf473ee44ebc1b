package app.map.cluster

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.meter.TransientObjectStore
import com.norvovia.read.R
import java.util.UUID

/**
 * Lists the view model's items; row clicks are dispatched back to this dialog, which the adapter
 * receives as its click target. The items are handed over through TransientObjectStore under the
 * key in the argument "GroupMarkerDialog:groupMarkerItems".
 */
class GroupMarkerDialog : DialogFragment(R.layout.group_marker_dialog) {

   private val markerViewModel by viewModels<MarkerListViewModel>(
      factoryProducer = {
         viewModelFactory {
            initializer {
               val key = requireArguments().getSerializable("GroupMarkerDialog:groupMarkerItems") as UUID?
               MarkerListViewModel(key?.let { TransientObjectStore.take<List<SerializableTag>>(it) } ?: emptyList())
            }
         }
      }
   )

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      view.findViewById<RecyclerView>(R.id.meter_markers)!!.apply {
         layoutManager = LinearLayoutManager(requireContext())
         adapter = GroupMarkerAdapter(markerViewModel.items, this@GroupMarkerDialog)
      }

      dialog!!.setTitle(R.string.tab_list)
   }

   companion object {
      /**
       * Lists the meters a repeater's info dialog covers (its "METERS" sequence numbers, looked up among the
       * activity's filtered meters), sorted by site id, in a dialog tagged "GroupMarkerDialog".
       */
      fun show(fragmentManager: FragmentManager, markerInfoDialog: MarkerInfoDialog) {
         val ids = markerInfoDialog.infoViewModel.meterIds.value ?: arrayListOf()
         val meters = markerInfoDialog.groupViewModel.filtersFlow.value.filter { it.sequence?.let { seq -> seq in ids } == true }
         val groupMarkerDialog = GroupMarkerDialog()
         val bundle = Bundle()
         bundle.putSerializable("GroupMarkerDialog:groupMarkerItems", meters.map(::MeterItem).sortedBy { it.meter.siteId }.let { TransientObjectStore.put(it) })
         groupMarkerDialog.arguments = bundle
         groupMarkerDialog.show(fragmentManager, "GroupMarkerDialog")
      }
   }
}
