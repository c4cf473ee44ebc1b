package app.map.cluster

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.meters.FilterViewModel
import com.norvovia.read.R
import app.auth.ui.FragmentMarkerInfoDialogBinding

/**
 * Dialog showing one meter, or a repeater with the meters it covers, as set up by
 * MarkerInfoViewModel.
 */
class MarkerInfoDialog : HiltFragmentBase(R.layout.fragment_marker_info_dialog, 1) {

    lateinit var binding: FragmentMarkerInfoDialogBinding

    val infoViewModel: MarkerInfoViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras
        }
    )

    private val groupViewModel: FilterViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment style must be in place before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentMarkerInfoDialogBinding.bind(view).apply {
            viewModel = infoViewModel
            // Binding to the view lifecycle stops the bound flows from updating the layout after
            // the view is gone.
            lifecycleOwner = viewLifecycleOwner
            buttonOk.setOnClickListener {
                GroupMarkerDialog.show(parentFragmentManager, this@MarkerInfoDialog)
            }
            buttonCancel.setOnClickListener {
                dismiss()
            }

            buttonClose.setOnClickListener {
                dismissGroupDialogs(this@MarkerInfoDialog)
            }
        }
    }

    companion object {
        /**
         * Dismisses every "GroupMarkerDialog"-tagged fragment in the same manager, then this
         * dialog. Tagged fragments of another type are skipped.
         */
        private fun dismissGroupDialogs(markerInfoDialog: MarkerInfoDialog) {
            markerInfoDialog.parentFragmentManager.fragments
                .filter { it.tag == "GroupMarkerDialog" }
                .forEach { (it as? GroupMarkerDialog)?.dismiss() }
            markerInfoDialog.dismiss()
        }
    }
}
