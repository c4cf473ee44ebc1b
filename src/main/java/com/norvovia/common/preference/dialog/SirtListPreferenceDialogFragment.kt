/*
 * Shows a single-choice dialog of named addresses for a list preference. On a confirmed pick, it
 * stores the chosen address as the preference value and its display name in app settings. onCreate
 * builds a view model from the preference and binds its name list to an adapter.
 * onPrepareDialogBuilder gives that adapter to the dialog and sets the title. Tapping a row
 * records the index and closes the dialog, which makes onDialogClosed apply the choice.
 */
package com.norvovia.common.preference.dialog

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.R
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.preference.PreferenceDialogFragmentCompat
import com.norvovia.common.preference.SirtPreference
import com.norvovia.common.preference.model.PreferenceViewModelFactory
import app.meter.AppSettings
import app.meter.SirtHelper
import app.shell.AppComponent

class SirtListPreferenceDialogFragment : PreferenceDialogFragmentCompat() {

    /**
     * Both fields are set in onCreate, so onPrepareDialogBuilder and onDialogClosed depend on
     * onCreate having run first.
     */
    private lateinit var mModel: SirtListPreferenceDialogModel
    lateinit var mAdapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = PreferenceViewModelFactory(requireContext().applicationContext as Application, preference)
        mModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[SirtListPreferenceDialogModel::class.java]
        mAdapter = ArrayAdapter<String>(requireContext(), R.layout.select_dialog_singlechoice_material, mModel.nameList)
        // Redraws the rows whenever the model reports a change to its lists.
        mModel.setChangeListener { mAdapter.notifyDataSetChanged() }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // A negative index means nothing was picked. nameList and addressList are read at the same
        // index, so the two lists must stay aligned.
        val index = mModel.selectedIndex
        if (positiveResult && index >= 0) {
            val name = mModel.nameList[index]
            val address = mModel.addressList[index]
            // Only the second preference skips the address validity check.
            if (mModel.isSirt2Preference || SirtHelper.isValidSirtAddress(requireContext(), address)) {
                updatePreference(preference as ListPreference, name, address)
            }
        }
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        super.onPrepareDialogBuilder(builder)
        // Tapping a row both selects and confirms. Recording BUTTON_POSITIVE before dismissing
        // makes the base class pass positiveResult true to onDialogClosed.
        builder.setAdapter(mAdapter) { dialog, which ->
            mModel.selectedIndex = which
            onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            dialog.dismiss()
        }
        val context = mModel.preference.context
        if (context.applicationContext is AppComponent) {
            val requiredSirtTypes = mModel.requiredSirtTypes
            val sirtId = if (mModel.isSirt2Preference) 2 else 1
            // A device type is passed only when exactly one type is required. With none or
            // several, the title gets null.
            val deviceType = if (requiredSirtTypes.size == 1) requiredSirtTypes.iterator().next() else null
            builder.setTitle(SirtPreference.getSirtTitle(context, sirtId, deviceType))
        }
    }

    fun updatePreference(preference: ListPreference, name: String, address: String) {
        // If the change listener rejects the address, neither the value nor the name is stored.
        // Keys other than the two listed store only the value.
        if (preference.callChangeListener(address)) {
            preference.value = address
            when (preference.key) {
                getString(com.norvovia.common.R.string.key_sirt) -> AppSettings.getPreferences().putStringForResource(com.norvovia.common.R.string.key_sirt_name, name)
                getString(com.norvovia.common.R.string.key_sirt2) -> AppSettings.getPreferences().putStringForResource(com.norvovia.common.R.string.key_sirt2_name, name)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createArgs(key: String?): Bundle {
            val bundle = Bundle()
            bundle.putString("key", key)
            return bundle
        }

        @JvmStatic
        fun newInstance(key: String?): SirtListPreferenceDialogFragment {
            val fragment = SirtListPreferenceDialogFragment()
            fragment.arguments = createArgs(key)
            return fragment
        }
    }
}
