package app.map.cluster

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvovia.read.R

/**
 * Lists the view model's items; row clicks are dispatched back to this dialog, which the adapter
 * receives as its click target.
 */
class GroupMarkerDialog : BaseDialogFragment(R.layout.group_marker_dialog, 0) {

   private val markerViewModel by viewModels<MarkerListViewModel>(
      extrasProducer = { defaultViewModelCreationExtras }
   )

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      view.findViewById<RecyclerView>(R.id.meter_markers).apply {
         layoutManager = LinearLayoutManager(requireContext())
         adapter = GroupMarkerAdapter(markerViewModel.items, this@GroupMarkerDialog)
      }

      dialog!!.setTitle(R.string.tab_list)
   }
}
