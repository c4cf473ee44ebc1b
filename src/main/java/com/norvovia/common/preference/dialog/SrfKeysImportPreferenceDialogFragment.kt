/*
 * Shows a preference dialog that takes one or more key files, either chosen in the system document
 * picker or typed as a remote name, plus an optional encryption key, and imports them with a
 * WorkManager job. The picked URIs and the error text live in a ViewModel whose LiveData drives
 * the file field and the message view, so they survive configuration changes. The OK button
 * validates the input and enqueues ImportSrfKeysTask. A WorkerProgressManager then reports the job
 * state: it locks the inputs while the job runs, shows the failure message, or on success closes
 * the dialog as accepted so onDialogClosed stores both values.
 */
package com.norvovia.common.preference.dialog

import android.app.Application
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.norvovia.common.R
import com.norvovia.common.model.ImportMethod
import app.dialog.DialogResultListener
import app.dialog.MessageDialogFragment
import app.dialog.WorkerProgressManager
import app.logs.AppLogger
import app.meter.AppSettings
import app.meter.ExportFormat
import app.meter.MeterKeys
import app.meter.NorvoviaUtil
import java.util.Collections

class SrfKeysImportPreferenceDialogFragment : EditTwoTextPreferenceDialogFragment() {

    /**
     * Obtained in onCreateDialog; every other method reads it, so none of them may run before the
     * dialog is created.
     */
    private lateinit var mModel: Model

    /** Dialog view items */
    private lateinit var mDeleteKeys: CheckBox
    private lateinit var mMessageView: TextView

    /** Manager to observe import worker progress */
    private var mWorkerProgressManager: WorkerProgressManager? = null

    /**
     * Builds the import sources from the model's URIs when any were picked, and from the edit text
     * otherwise. For example, three picked files give three URI strings, while no pick and the
     * text "keys.srf" gives just that text.
     */
    private val filePathOrUri: Array<String?>
        get() = mutableListOf<String?>().apply {
            mModel.uri.value
                    ?.run { forEach { add(it.toString()) } }
                    ?: run {
                        // The counter string minus its last two characters is used to spot the
                        // formatted counter label. Text containing it describes several picked
                        // files, not a path, so it yields an empty array.
                        val counterText = getString(R.string.selected_items_counter)
                        if (!mEditText.text.toString()
                                        .contains(counterText.substring(0, counterText.length - 2))
                        )
                            add(mEditText.text.toString())
            }
        }.toTypedArray()

    /**Checks if the input SRF key is either an empty string or a valid SRF key*/
    private fun isValidSrfKeyInput(input: String): Boolean {
        // An empty key passes, so the import can run without an encryption key.
        return MeterKeys.isValidKey(input) || input.isEmpty()
    }

    fun onErrorMessageChanged(message: String?) {
        if (message == null) {
            mMessageView.visibility = View.GONE
        } else {
            mMessageView.setText(message)
            mMessageView.visibility = View.VISIBLE
        }
    }

    fun onImportWorkerChanged(state: WorkInfo?) {
        // The inputs stay locked while a state exists and is not finished (enqueued, running or
        // blocked). They unlock for finished states and for a null state.
        setImporting(state != null && !state.state.isFinished)
        if (state != null) {
            if (state.state == WorkInfo.State.SUCCEEDED) {
                // BUTTON_POSITIVE is passed to onClick before dismissing, so closing after a
                // successful import is handled like pressing OK.
                onClick(requireDialog(), DialogInterface.BUTTON_POSITIVE)
                dismiss()
            } else if (state.state == WorkInfo.State.FAILED) {
                // The worker's output "message" goes through the model, so the error stays visible
                // after recreation.
                mModel.errorMessage.value = state.outputData.getString("message")
            }
        }
    }

    /**On neutral button (default key) pressed prompt user to confirm action and call useDefault on confirm*/
    fun onNeutralPressed(ignored: View?) {
        // The answer comes back through the REQ_CONFIRM_DEFAULT result listener registered in
        // onCreate.
        MessageDialogFragment.ofMessageId(R.string.confirm_delete_keys, REQ_CONFIRM_DEFAULT)
                .withButtonIds(R.string.delete, 0, 0).show(childFragmentManager, "ConfirmationDialogFragment")
    }

    fun onUriChanged(uris: List<Uri>?) {
        if (uris != null) {
            val count = uris.size
            // One file shows its display name. Any other count, including an empty list, shows the
            // counter label, for example the counter with 2 for two files.
            if (count == 1) {
                mEditText.setText(NorvoviaUtil.getFileName(requireContext(), uris[0]))
            } else {
                mEditText.setText(getString(R.string.selected_items_counter, count))
            }
        }
    }

    /** On a positive result store the selected file(s) and the encryption key in the preferences */
    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            val filePathOrUri = filePathOrUri
            if (mPreference.callChangeListener(filePathOrUri)) {
                // Several sources store the counter label in place of the paths. A single source
                // stores its path or URI string as is.
                if (filePathOrUri.size > 1) {
                    mPreference.text = getString(R.string.selected_items_counter, filePathOrUri.size)
                } else {
                    mPreference.text = filePathOrUri[0]
                }
            }
            val inputText = mEditTextSecond.text.toString()
            if (mPreferenceSecond.callChangeListener(inputText)) {
                mPreferenceSecond.text = inputText
            }
        }
    }

    /** On positive button pressed validate the input and enqueue a worker that imports the keys from the selected file(s)*/
    fun onOkPressed(ignored: View?) {
        val filePaths = filePathOrUri
        val keyUsed = mEditTextSecond.text.toString()
        // An empty source list means neither a pick nor usable typed text, so the error is put on
        // the file field.
        if (filePaths.size < 1) {
            mEditText.setError(getString(R.string.err_dialog_ftp_bad_file_or_directory_path))
        } else if (!isValidSrfKeyInput(keyUsed)) {
            mEditTextSecond.setError(getString(R.string.invalid_encryption_key))
        } else {
            val worker = OneTimeWorkRequest.Builder(ImportSrfKeysTask::class.java)
            // The job asks to run expedited and falls back to normal work when the expedited quota
            // is used up.
            worker.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            val data = Data.Builder()
                    .putStringArray("pathOrUri", filePaths)
                    .putString("encryptionKey", keyUsed)
                    .putBoolean("deleteOldKeys", mDeleteKeys.isChecked)
                    .build()
            worker.setInputData(data)
            val workRequest = worker.build()
            WorkManager.getInstance(requireContext()).enqueue(workRequest)
            // Clears an old error before the new run, so only this job's failure is shown.
            mModel.errorMessage.value = null
            // Observing by request id is what routes state changes to onImportWorkerChanged.
            mWorkerProgressManager!!.observeWork(workRequest.id)
        }
    }

    fun openFilePicker(ignored: View) {
        val currentPath = mEditText.text.toString()
        try {
            val initial = if (currentPath == null) null else NorvoviaUtil.parseUri(currentPath)
            // The picker may return several documents, limited to the MIME types of the structured
            // export formats.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                initial?.let { putExtra(DocumentsContract.EXTRA_INITIAL_URI, it) }
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, ExportFormat.toMimeTypes(ExportFormat.structuredFormats))
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            // The chosen documents arrive in onActivityResult under this request code.
            startActivityForResult(intent, SRF_KEY_FILE_REQUEST_CODE)
        } catch (e: ActivityNotFoundException) {
            AppLogger.instance.error("FILE", "Error: $e")
        }
    }

    /**Clear the inputs and the selected files, delete the imported keys and close the dialog as accepted.*/
    open fun useDefault() {
        // The URIs are reset as well as the text, so filePathOrUri cannot still return the old
        // selection.
        mEditText.setText("")
        mEditTextSecond.setText("")
        mModel.uri.value = null
        deleteImportedKeys()
        onClick(requireDialog(), DialogInterface.BUTTON_POSITIVE)
        dismiss()
    }

    /**Fails with a ClassCastException whenever the fragment is attached to a context*/
    open fun deleteImportedKeys() {
        if (context != null) {
            requireContext().applicationContext as Application
            throw ClassCastException()
        }
    }

    /**Callback when file chosen, compile all selected URIs into list*/
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without result data nothing was picked.
        val pickedUris = NorvoviaUtil.collectPickedUris(requireContext(), arrayOf(SRF_KEY_FILE_REQUEST_CODE)
                , requestCode, resultCode, data ?: return) ?: return
        // Null entries are dropped, and setting the value updates the file field through
        // onUriChanged.
        mModel.uri.value = pickedUris.filterNotNull()
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        // For local storage the file field becomes a read-only button: focus and typing are
        // disabled, and a tap opens the document picker.
        if (AppSettings.getImportMethod() == ImportMethod.LOCAL_STORAGE) {
            mEditText.hint = getString(R.string.file_name)
            mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_folder_open, 0)
            mEditText.inputType = InputType.TYPE_NULL
            mEditText.clearFocus()
            mEditText.isFocusable = false
            mEditText.setOnClickListener { openFilePicker(it) }
        } else {
            mEditText.hint = getString(R.string.remote_file_name)
        }
        mEditTextSecond.hint = getString(R.string.import_encryption_keys_hint_encryption_key)
        setTextInputTypes()
        // The dialog layout must contain the message view and the delete checkbox, or these
        // lookups throw.
        mMessageView = view.findViewById(android.R.id.message)!!
        mMessageView.setTextColor(resources.getColor(R.color.red, null))
        mDeleteKeys = view.findViewById(R.id.delete_checkbox)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with this fragment as lifecycle owner, so a confirmation from the
        // child dialog is still delivered after recreation.
        childFragmentManager.setFragmentResultListener(REQ_CONFIRM_DEFAULT, this, object : DialogResultListener() {
            override fun onConfirmed(bundle: Bundle?) {
                useDefault()
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as AlertDialog
        val label = getString(R.string.default_key_button_label)
        // The neutral button gets no listener here, so it exists when the dialog is shown. onShow
        // then attaches the real handler.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, label, null as DialogInterface.OnClickListener?)
        mModel = ViewModelProvider(this).get(Model::class.java)
        val l: LifecycleOwner = this
        // distinctUntilChanged skips repeated equal values, so setting the same URI list again
        // does not rewrite the field.
        mModel.uri.distinctUntilChanged().observe(l) { value: List<Uri>? -> onUriChanged(value) }
        mModel.errorMessage.distinctUntilChanged().observe(l) { value: String? -> onErrorMessageChanged(value) }
        mWorkerProgressManager = WorkerProgressManager(null, this)
        mWorkerProgressManager!!.setObserver(Observer<WorkInfo?> { value -> onImportWorkerChanged(value) })
        // Only on first creation is the stored preference text turned into a one-item URI list.
        // After recreation the ViewModel already holds the list.
        if (savedInstanceState == null && AppSettings.getImportMethod() == ImportMethod.LOCAL_STORAGE) {
            val uriString = mEditText.text.toString()
            val counterText = getString(R.string.selected_items_counter)
            // An empty value or a stored counter label cannot be parsed back into URIs, so the
            // field is cleared.
            if (uriString.isEmpty() || (uriString.contains(
                            counterText.substring(0, counterText.length - 2)
                    ))) {
                mEditText.setText("")
            } else {
                mModel.uri.value = Collections.singletonList(Uri.parse(uriString))
            }
        }
        return dialog
    }

    override fun onShow(di: DialogInterface) {
        val alertDialog = di as AlertDialog
        val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        // Listeners set directly on the buttons replace the dialog's own click handling, so a
        // failed validation leaves the dialog open.
        positiveButton?.setOnClickListener { onOkPressed(it) }
        neutralButton?.setOnClickListener { onNeutralPressed(it) }
    }

    /**If an encryption key is already stored, mask the second field as a password.
     *  Once the field is emptied it becomes plain text again, and any error is
     *  cleared while the user types.
     */
    private fun setTextInputTypes() {
        val secondEditText = mPreferenceSecond.text
        if (secondEditText != null && !secondEditText.isEmpty()) {
            // The password variation hides a stored key. afterTextChanged switches the field back
            // to plain text once it is emptied.
            mEditTextSecond.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        mEditTextSecond.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (mEditTextSecond.text.toString().isEmpty()) {
                    mEditTextSecond.inputType = InputType.TYPE_CLASS_TEXT
                }
                mEditTextSecond.error = null
            }
        })
    }

    private fun setImporting(isImporting: Boolean) {
        // Work updates can arrive before the dialog exists or after it is gone, so a missing
        // dialog is ignored.
        val dialog = dialog as AlertDialog?
        if (dialog == null) {
            return
        }
        val okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        val defaultButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        okButton.isEnabled = !isImporting
        defaultButton.isEnabled = !isImporting
        mEditText.isEnabled = !isImporting
        mEditTextSecond.isEnabled = !isImporting
        mDeleteKeys.isEnabled = !isImporting
    }

    /** Model containing the selected [uri] list and the current [errorMessage]. */
    class Model : ViewModel() {
        /**
         * A null value means nothing has been picked, and filePathOrUri then falls back to the
         * edit text.
         */
        val uri: MutableLiveData<List<Uri>?> = MutableLiveData()
        val errorMessage: MutableLiveData<String?> = MutableLiveData()
    }

    companion object {
        /**
         * The same key is used for the confirmation dialog's request and for its result listener.
         */
        private const val REQ_CONFIRM_DEFAULT = "norvovia:SrfKeysImportPreferenceDialogFragment:REQ_CONFIRM_DEFAULT"

        /** Request code for file picker */
        private const val SRF_KEY_FILE_REQUEST_CODE = 131

        @JvmStatic
        fun newInstance(key: String?): SrfKeysImportPreferenceDialogFragment {
            return SrfKeysImportPreferenceDialogFragment().apply {
                EditTwoTextPreferenceDialogFragment.initDialog(key, this)
            }
        }
    }
}
