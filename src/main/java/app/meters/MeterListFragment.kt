/*
 * Fragment that lists the current route's meters and keeps the list in step with the shared filter
 * state. The activity-scoped FilterViewModel's filtersFlow becomes LiveData in onViewCreated; that
 * LiveData is observed from onResume to onPause, and each emission goes through the observer
 * callback, which calls showMeters to create or update the adapter. A read-update broadcast
 * receiver is registered in onStart and removed in onStop. When filters are refreshed, a flag in
 * the fragment-scoped ReadoutViewModel asks the next view creation to scroll back to the top.
 */
package app.meters

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterManager
import app.filter.FilterObserver
import app.observer.MeterObserverCallback
import app.permission.RationaleDialogHelper
import app.location.AppSettingsSource
import com.norvovia.common.ResourceIds
import com.norvovia.common.model.Route
import com.norvovia.common.view.EmptyRecyclerView
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.ReadResources
import sirt.handling.CollectionBroadcastReceiver

open class MeterListFragment : HiltInjectedFragment(), FilterObserver {

    private lateinit var meterList: EmptyRecyclerView
    private lateinit var adapter: MeterListAdapter
    private lateinit var route: Route

    private lateinit var meterViewModel: FilterViewModel
    private lateinit var readoutViewModel: ReadoutViewModel
    /**
     * Set in onViewCreated, which runs before onResume, so it is assigned before onResume and
     * onPause use it.
     */
    lateinit var meterLiveData: LiveData<List<ExtendedMeter>>

    private val meterObserver = MeterObserverCallback(this, 2)

    private val readReceiver = CollectionBroadcastReceiver(1)

    internal val locationPermissionRequester = AppSettingsSource(this, LocationPermissionCallback())

    private val rationaleHelper = RationaleDialogHelper(
        this,
        "MeterListFragment:rationaleMeterLocation",
        RationaleCallback(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the application has no current route.
        route = (requireContext().applicationContext as BaseReadApplication).currentRoute!!

        // Shared with the hosting activity
        meterViewModel = ViewModelProvider(
            requireActivity()
        ).get(
            FilterViewModel::class.java
        )

        // Scoped to this fragment rather than the activity, so scrollToTop outlives a rebuilt view
        // but is not shared with other fragments.
        readoutViewModel = ViewModelProvider(
            this
        ).get(
            ReadoutViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(ReadResources.layout.fragment_meter_list, container, false)

        // Throws if the layout has no meter_list view.
        meterList = view.findViewById(ReadResources.id.meter_list)!!
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        meterList.layoutManager = layoutManager
        val emptyView = view.findViewById<View>(ResourceIds.id.empty_view)
        meterList.setEmptyView(emptyView)


        // The flag is set by onFiltersRefreshed and used once here; clearing it stops later view
        // rebuilds from jumping back to the top.
        if (readoutViewModel.scrollToTop) {
            meterList.scrollToPosition(0)
            readoutViewModel.scrollToTop = false
        }

        return view
    }

    override fun onPause() {
        super.onPause()

        // The observer is attached only while the fragment is resumed, so paused screens get no
        // list updates.
        meterLiveData.removeObserver(meterObserver)
    }

    override fun onResume() {
        super.onResume()

        meterLiveData.observe(viewLifecycleOwner, meterObserver)
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()

        // The receiver gets broadcasts with this action only between onStart and onStop, when it
        // is unregistered.
        intentFilter.addAction("ReadTask.READ_UPDATE")

        LocalBroadcastManager
            .getInstance(
                requireContext()
            )
            .registerReceiver(
                readReceiver, intentFilter
            )
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager
            .getInstance(requireContext())
            .unregisterReceiver(readReceiver)
    }

    override fun onFiltersUpdated(filterManager: FilterManager) {
    }

    override fun onFiltersRefreshed(filterManager: FilterManager) {
        // Only sets the flag; the scroll happens the next time onCreateView runs.
        readoutViewModel.scrollToTop = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setTitle(
            (requireContext().applicationContext as BaseReadApplication).currentRoute!!.name
        )

        // The location rationale is shown on first creation only, not when the fragment comes back
        // from saved state.
        if (savedInstanceState == null) {
            if (route.forceReadoutLocation) {
                rationaleHelper.show()
            }
        }

        // asLiveData collects the flow only while the LiveData has an active observer.
        meterLiveData = meterViewModel.filtersFlow.asLiveData()

        FilterManager.instance.addListener(this)
    }

    /**
     * Shows the given meters: the adapter is made on the first list and then given each new one.
     * Rows show the signature icons when the route requires a signature.
     */
    fun showMeters(meters: List<ExtendedMeter>) {
        // The first list creates the adapter and attaches it; later lists replace the adapter's
        // list, and notifyDataSetChanged rebinds every visible row.
        if (!::adapter.isInitialized) {
            val activity = requireActivity() as com.norvovia.read.meters.MetersActivity
            // A null requireSignature counts as false; the listener is null when the activity does
            // not implement MeterFragmentListener.
            adapter = MeterListAdapter(activity, meters, route.requireSignature == true, activity as? app.listener.MeterFragmentListener)
            meterList.adapter = adapter
        } else {
            adapter.meters = meters
            adapter.notifyDataSetChanged()
        }
    }
}
