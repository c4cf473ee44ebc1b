/*
 * Shows a dialog for one map marker, either a single meter or a reading point, with its layout
 * bound to a MarkerInfoViewModel that is built from this fragment's arguments. newInstance stores
 * the route id, site id, readout flag and optional location under the keys the view model reads,
 * so the view model starts in its single-meter mode. onCreate sets the dialog style, then
 * onViewCreated binds the view and wires the buttons. Cancel closes only this dialog, while Close
 * also dismisses every fragment tagged "GroupMarkerDialog" in the same fragment manager.
 */
package app.map.cluster

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.map.marker.MarkerLocation
import app.meters.ExtendedMeter
import app.meters.FilterViewModel
import com.norvovia.read.R
import app.auth.ui.FragmentMarkerInfoDialogBinding

class MarkerInfoDialog : HiltFragmentBase(R.layout.fragment_marker_info_dialog, 1) {

    lateinit var binding: FragmentMarkerInfoDialogBinding

    /**
     * The factory passes requireArguments(), so the fragment must have arguments set, as
     * newInstance does, before this property is first read; otherwise requireArguments throws.
     */
    val infoViewModel: MarkerInfoViewModel by viewModels(
        factoryProducer = {
            viewModelFactory { initializer { MarkerInfoViewModel(requireArguments(), requireActivity().application) } }
        }
    )

    /**
     * Scoped to the hosting activity, so this instance is shared with the activity and any other
     * fragment that requests it the same way.
     */
    internal val groupViewModel: FilterViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because a dialog style only applies when it is set before the dialog
        // itself is created.
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting viewLifecycleOwner lets layout expressions collect the view model's StateFlows
        // and stop collecting when the view is destroyed.
        binding = FragmentMarkerInfoDialogBinding.bind(view).apply {
            viewModel = infoViewModel
            lifecycleOwner = viewLifecycleOwner
            buttonOk.setOnClickListener {
                // The parent fragment manager is used, so the group dialog is added next to this
                // dialog rather than inside it.
                GroupMarkerDialog.show(parentFragmentManager, this@MarkerInfoDialog)
            }
            // Open the meter, show the path to it, navigate to it (ClickHandler kinds 0, 1, 2).
            buttonSelect.setOnClickListener(ClickHandler(this@MarkerInfoDialog, 0))
            buttonShowPath.setOnClickListener(ClickHandler(this@MarkerInfoDialog, 1))
            buttonNavigate.setOnClickListener(ClickHandler(this@MarkerInfoDialog, 2))
            buttonCancel.setOnClickListener {
                // Closes only this dialog and leaves any group dialog open beneath it.
                dismiss()
            }

            buttonClose.setOnClickListener {
                dismissGroupDialogs(this@MarkerInfoDialog)
            }
        }
    }

    companion object {
        /**
         * The dialog for one meter of the route: its site id, readout state and, when it has a
         * position, the marker location, under the keys MarkerInfoViewModel reads.
         */
        fun newInstance(meter: ExtendedMeter, routeId: Int): MarkerInfoDialog {
            // "METERS" is never written here, so the view model sees a null meter list and loads
            // the meter's details from the database.
            val args = Bundle()
            args.putInt("ROUTE_ID", routeId)
            args.putString("METER_SITE_ID", meter.siteId)
            args.putBoolean("METER_HAS_READOUT", meter.readout != null)
            val lat = meter.latitude
            val lng = meter.longitude
            // The location is stored only when both coordinates exist; with either one null,
            // markerLocation in the view model stays null.
            if (lat != null && lng != null) {
                args.putParcelable("MARKER_LOCATION", MarkerLocation(lat, lng))
            }
            return MarkerInfoDialog().apply { arguments = args }
        }

        internal fun dismissGroupDialogs(markerInfoDialog: MarkerInfoDialog) {
            // The safe cast skips a fragment that carries the tag but is not a GroupMarkerDialog;
            // this dialog is dismissed last.
            markerInfoDialog.parentFragmentManager.fragments
                .filter { it.tag == "GroupMarkerDialog" }
                .forEach { (it as? GroupMarkerDialog)?.dismiss() }
            markerInfoDialog.dismiss()
        }
    }
}
