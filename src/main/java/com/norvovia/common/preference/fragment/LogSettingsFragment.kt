/*
 * Log settings sub-screen: the files reported by LogFiles become the choices of a multi-select
 * list, and each selection queues a one-time WorkManager export of the chosen names. A
 * WorkerProgressManager observer passes the export's WorkInfo to exportWorkChanged, which keeps
 * the list disabled while the work is unfinished and rebuilds it afterwards. A local receiver,
 * registered in onStart and removed in onStop, re-evaluates connection state on connect and
 * disconnect broadcasts; while a device is connected the logging switch, the file list and the BLE
 * debug switch are disabled. Under a SirtApplication the BLE debug switch opens or closes a
 * timestamped file stream on BleLogger. Subclasses can replace the worker class, the request or
 * the enqueuing.
 */
package com.norvovia.common.preference.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import app.core.SirtApplication
import app.dialog.WorkerProgressManager
import app.logs.LogFiles
import app.meter.AppSettings
import app.meter.ProgressSnackbar
import app.meter.NorvoviaUtil
import app.meter.SirtHelper
import app.meter2.BleLogger
import app.shell.AppComponent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.google.android.material.snackbar.Snackbar
import com.norvovia.common.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class LogSettingsFragment : BasePreferenceFragment() {

    /**
     * Assigned in setupPreferences; it keeps the WorkerProgressManager that reports the export
     * work's state.
     */
    private lateinit var mWorkerProgressManager : WorkerProgressManager

    /** The BLE debug switch's listener (set under a SirtApplication only). */
    lateinit var loggingToggled: Preference.OnPreferenceChangeListener

    /**
     * Broadcast Receiver that listens for changes in USB or BLE connections.
     */
    private val mLocalReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The broadcast's action is not inspected: every registered connect or disconnect
            // event recomputes the enabled state from scratch.
            updateStateAccordingToConnectionState()
        }
    }

    /**
     * Method triggered by changes in the log selection field to export the selected logs.
     *
     * @param preference preference where the change occurred
     * @param newValue   new value
     * @return TRUE to persist this preference change
     */
    @Suppress("UNCHECKED_CAST")
    fun logSelectionChanged(preference: Preference, newValue: Any?): Boolean {
        // get the selected log values
        val logs = if (newValue is Set<*>) (newValue as HashSet<String>).toTypedArray() else null
        // All chosen files go into one export, so picking three files queues one work request that
        // carries three names.
        logs?.let { createExport(it) }
        // reset selected log values
        val multiSelectPreference = preference as MultiSelectListPreference
        multiSelectPreference.values = HashSet()
        // True lets the preference accept the value.
        return true
    }

    /**
     * Called with the state of the tracked log export work; the log selection stays disabled
     * while the work's state check fails, otherwise the state and the log files are refreshed.
     */
    private fun exportWorkChanged(workInfo: WorkInfo?) {
        val multiPref = findPreference<MultiSelectListPreference>(R.string.key_comm_logs_to_send)
        // A non-null WorkInfo whose state is not finished (queued, running or blocked) disables
        // the list and stops here. A null or finished state falls through to re-check the
        // connection and rebuild the file list.
        if (workInfo != null && !workInfo.state.isFinished) {
            // The !! assumes pref_general_logging defines the logs-to-send list.
            multiPref!!.isEnabled = false
            return
        }
        updateStateAccordingToConnectionState()
        updateLogFiles(multiPref!!)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        setPreferencesFromResource(R.xml.pref_general_logging, rootKey)
    }

    /**
     * Shows a message instead of the dialog when there are no log files to send.
     *
     * @param preference preference that has been clicked on
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        // check to see if we're using a logs preference
        if (preference.key == getString(R.string.key_comm_logs_to_send) && updateLogFiles(preference as MultiSelectListPreference) == 0) {
            // The check above also rebuilds the entries, so an opened dialog lists the files
            // present right now; with zero files only this snackbar is shown.
            val noLogFilesSnack = ProgressSnackbar.makeSnackbarFromResource(requireActivity(), R.string.pref_comm_logs_none_summary, Snackbar.LENGTH_SHORT)
            noLogFilesSnack.show()
            return
        }
        super.onDisplayPreferenceDialog(preference)
    }

    override fun setupPreferences(savedInstanceState: Bundle?) {
        setupCommunicationLogs()

        // Track the log export work
        mWorkerProgressManager = WorkerProgressManager(LogSettingsFragment::class.java.canonicalName, this)
        mWorkerProgressManager.observeWork("LogExport")
        mWorkerProgressManager.setObserver { workInfo -> exportWorkChanged(workInfo) }
        // Sets the initial enabled state and summaries before any broadcast arrives.
        updateStateAccordingToConnectionState()

        val sirtLogging = findPreference<Preference>(R.string.key_sirt_ble_debug)
        // Under any other application the BLE debug switch is hidden below and gets no listener;
        // the !! on either path assumes the XML defines it.
        if (requireContext().applicationContext is SirtApplication) {

            loggingToggled = Preference.OnPreferenceChangeListener { pref: Preference, newValue: Any ->
                if (newValue == true) {
                    try {
                        val context = requireContext()
                        val appFolder = File.separator
                        val logPathCandidate = File(context.getExternalFilesDirs(null)[0].absolutePath
                                + appFolder + "Logs")
                        var logPath: File? = logPathCandidate
                        // mkdirs returns false when the folder already exists, so isDirectory
                        // tells an existing folder apart from a failed creation, and only the
                        // failure case gives up.
                        if (!logPathCandidate.mkdirs() && !logPathCandidate.isDirectory) {
                            logPath = null
                        }
                        if (logPath != null) {
                            // The name is year, month and day, a dash, then hour and minute;
                            // Locale.US keeps the digits ASCII whatever the device language is.
                            // Files opened within the same minute get the same name.
                            val logfile: String = SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date())
                            BleLogger.stream = FileOutputStream("${logPath.absolutePath}${appFolder}$logfile.log")
                        }
                    } catch (e: Throwable) {
                        // failures while opening the BLE log file are ignored
                    }
                } else {
                    try {
                        if (BleLogger.stream != null) {
                            BleLogger.stream!!.flush()
                            BleLogger.stream!!.close()
                        }
                    } catch (e: IOException) {
                        // failures while closing the BLE log file are ignored
                    }
                }
                // Returns true even when opening or closing failed, so the switch is stored as
                // toggled.
                true
            }
            sirtLogging!!.onPreferenceChangeListener = loggingToggled
        } else {
            sirtLogging!!.isVisible = false
        }
    }

    open fun createExportWorkRequest(logFiles: Array<String>): WorkRequest {
        // The worker class comes from getExportWorkerClass; the file names travel as input data
        // built by createExportWorkData.
        val builder = OneTimeWorkRequest.Builder(getExportWorkerClass())
        builder.setInputData(createExportWorkData(logFiles))
        builder.addTag("LogExport")
        return builder.build()
    }

    open fun createExport(logFiles: Array<String>) {
        val workRequest = createExportWorkRequest(logFiles)
        // createExport builds the request, then hands it to runExport, so a subclass can override
        // either step alone.
        runExport(workRequest, logFiles)
    }

    // Subclasses may provide their own export worker class.
    open fun getExportWorkerClass(): Class<out LogExportWorker> {
        return LogExportWorker::class.java
    }

    open fun runExport(workRequest: WorkRequest, logFiles: Array<String>) {
        requireContext().let {
            // The base implementation only enqueues the request with WorkManager.
            WorkManager.getInstance(it).enqueue(workRequest)
        }
    }

    private fun updateStateAccordingToConnectionState() {
        // An AppComponent application contributes the app state's connected flag, and a
        // SirtApplication ORs in whether any SIRT is connected. For example, no USB device but one
        // connected SIRT gives true, which disables the controls below.
        val isConnection: Boolean = run {
            val context = requireContext()
            var result = false
            if (context.applicationContext is AppComponent) {
                result = NorvoviaUtil.getAppState(context).isConnected()
            }
            if (context.applicationContext is SirtApplication) {
                result = result || SirtHelper.isAnySirtConnected(context)
            }
            return@run result
        }
        findPreference<Preference>(R.string.key_comm_log_switch)!!.isEnabled = !isConnection
        val multiPref = findPreference<MultiSelectListPreference>(R.string.key_comm_logs_to_send)!!
        multiPref.isEnabled = !isConnection
        // device type ordinal 1 is a SIRT connection, 2 a USB connection
        when (NorvoviaUtil.getConnectionType(requireContext())!!.ordinal) {
            1 -> multiPref.setSummary(R.string.pref_comm_logs_sirt_connected_summary)
            2 -> multiPref.setSummary(R.string.pref_comm_logs_usb_connected_summary)
            else -> {}
        }
        val currentAppContext = requireContext().applicationContext
        if (currentAppContext is SirtApplication) {
            findPreference<Preference>(R.string.key_sirt_ble_debug)!!.isEnabled = !isConnection
        }
    }

    override fun onStart() {
        super.onStart()
        // The actions depend on the application type; if the application is neither type the
        // filter has no actions, and the receiver never fires.
        val intentFilter = IntentFilter()
        val currentAppContext = requireContext().applicationContext
        if (currentAppContext is SirtApplication) {
            intentFilter.addAction("SirtApi.sirt_disconnected")
            intentFilter.addAction("SirtApi.sirt_connected")
        }
        if (currentAppContext is AppComponent) {
            intentFilter.addAction("norvovia:DiavasoUsbManager:device.connected")
            intentFilter.addAction("norvovia:DiavasoUsbManager:device.disconnected")
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mLocalReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        // Unregisters the receiver onStart registered, so no refresh arrives while the fragment is
        // stopped.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mLocalReceiver)
    }

    /**
     * Determine what log files are on the mobile device and set options for sending.
     */
    private fun setupCommunicationLogs() {
        // get communication logging preference and set what to send options
        val multiPref = findPreference<MultiSelectListPreference>(R.string.key_comm_logs_to_send)
        // Fills the entries once before the change listener is attached.
        updateLogFiles(multiPref!!)
        multiPref.setOnPreferenceChangeListener { preference, newValue -> logSelectionChanged(preference, newValue) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateLogFiles(multiPref: MultiSelectListPreference): Int {
        // The result is cast to a set of nullable File, and each element's name is read through
        // !!.
        val logFiles = LogFiles.listLogFiles() as Set<File?>
        val logFileOptions: MutableList<CharSequence> = ArrayList()
        for (logFile: File? in logFiles) {
            logFileOptions.add(logFile!!.name)
        }
        // The same file-name array is used for both labels and values, so the selected values
        // given to logSelectionChanged are plain file names.
        val finalOptions = logFileOptions.toTypedArray()
        multiPref.entries = finalOptions
        multiPref.entryValues = finalOptions
        multiPref.values = HashSet()
        val currentEntries = multiPref.entries.size
        if (currentEntries == 0) {
            multiPref.setSummary(R.string.pref_comm_logs_none_summary)
        } else {
            // The file count fills the summary's format argument, so three files put 3 into
            // pref_comm_logs_available_summary.
            val summary = getString(R.string.pref_comm_logs_available_summary, currentEntries)
            multiPref.summary = summary
        }
        // The count lets onDisplayPreferenceDialog skip the dialog when it is 0.
        return currentEntries
    }

    companion object {
        private val TAG = LogSettingsFragment::class.java.simpleName

        /** Entry for FragmentObserver's default kind: the log export work's progress. */
        @JvmStatic
        fun onConnectionStateChanged(fragment: LogSettingsFragment, workInfo: WorkInfo?) {
            // Static entry that reaches the private exportWorkChanged from outside the instance.
            fragment.exportWorkChanged(workInfo)
        }

        @JvmStatic
        fun createExportWorkData(logFiles: Array<String>): Data {
            // The names are stored as one string array under the key "logFileNames".
            return Data.Builder().putStringArray("logFileNames", logFiles).build()
        }

        @JvmStatic
        fun getSummary(context: Context): String {
            // When the logging switch has never been stored it counts as on, so the summary says
            // logging is on.
            return context.getString(if (AppSettings.getBoolean2(R.string.key_comm_log_switch, true)) R.string.summary_logging_settings_logging_on else R.string.summary_logging_settings_logging_off)
        }
    }
}
