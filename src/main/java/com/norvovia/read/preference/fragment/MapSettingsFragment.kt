/*
 * Builds the map settings screen from two sources: the server maps cache and the map files found
 * under the app storage folder. updateMapsPreferences collects both into index-aligned name and
 * file lists, then fills three preferences: the map chosen for navigation, the server maps to
 * download and the local maps to delete. Checking maps to download enqueues MapDownloadWorker, and
 * each state update of that worker rebuilds the lists; deleting maps also rebuilds them.
 * mAppStoragePath is set in setupPreferences and must be set before any rebuild, since every map
 * path is resolved against it.
 */
package com.norvovia.read.preference.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SeekBarPreference
import com.norvovia.common.exception.NorvoviaRuntimeException
import com.norvovia.common.model.Map
import com.norvovia.common.preference.fragment.BasePreferenceFragment
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.R
import com.norvovia.read.server.MapDownloadWorker
import com.norvovia.read.server.exception.ServerJsonException
import app.dialog.WorkerProgressManager
import app.logs.AppLogger
import app.meter.NorvoviaUtil
import app.network.ServerUtil
import readout.MapFileScanner
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.io.File
import java.io.IOException
import com.norvovia.common.R as CommonR

class MapSettingsFragment : BasePreferenceFragment() {

    /**
     * Created in onViewCreated; it passes the download worker's state to onWorkerStateUpdated.
     */
    private lateinit var mWorkerProgressManager: WorkerProgressManager

    /**
     * Root storage folder of the application; the map folder and every map path below are resolved
     * against it.
     */
    private var mAppStoragePath: File? = null

    // get preference for available map files...
    private val mMultiSelectMapsPref: MultiSelectListPreference?
        get() = findPreference(R.string.key_available_maps)

    private val mMultiSelectMapsToDeletePref: MultiSelectListPreference?
        get() = findPreference(R.string.key_maps_to_delete)

    private val mapsPreferenceCategory: PreferenceCategory?
        get() = findPreference(R.string.key_map_files_header)

    private val selectedMapPreference: ListPreference?
        get() = findPreference(R.string.key_selected_map_for_navigation)

    /**
     * Reduces each local map path to its bare file name, so the result can be compared with the
     * server file names used as entry values of the available maps preference.
     */
    private fun getLocalMapsNames(localMapFileList: List<String>): Set<String> {

        val localMapsNames = HashSet<String>()
        for (mapName in localMapFileList) {
            localMapsNames.add(getMapFileNameFromPath(mapName))
        }

        return localMapsNames
    }

    /**
     * Keeps the text between the last separator and the last ".map", so "maps/berlin/berlin.map"
     * gives "berlin".
     */
    private fun getMapFileNameFromPath(mapName: String): String {

        return mapName.substring(mapName.lastIndexOf(File.separator) + 1, mapName.lastIndexOf(MAP_EXTENSION))
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)

        setPreferencesFromResource(R.xml.fragment_general_map, rootKey)

        val zoomLevelPref: SeekBarPreference? = findPreference(getString(R.string.key_max_cluster_zoom_level))
        if (zoomLevelPref != null) {
            zoomLevelPref.setOnPreferenceChangeListener { _, _ -> true }
        }
    }


    /**
     * Receives the full set of checked server map file names, not only the newly checked ones, and
     * passes them to one MapDownloadWorker run under the input key "MAPS"; returning true lets the
     * preference keep the new selection.
     */
    fun onAvailableMapsChanged(preference: Preference, newValue: Any): Boolean {

        @Suppress("UNCHECKED_CAST")
        val setOfMaps: Set<String> = newValue as Set<String>
        val mapsToDownload = setOfMaps.toTypedArray()

        val requestBuilder = OneTimeWorkRequest.Builder(MapDownloadWorker::class.java)
        val neededMapsData = Data.Builder().putStringArray("MAPS", mapsToDownload).build()
        requestBuilder.setInputData(neededMapsData)
        val request = requestBuilder.build()

        // enqueue worker job
        WorkManager.getInstance(requireContext()).enqueue(request)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mWorkerProgressManager = WorkerProgressManager(null, this)
        mWorkerProgressManager.observeWork(MapDownloadWorker::class.java.name)
        mWorkerProgressManager.setObserver { workerState -> onWorkerStateUpdated(workerState) }
    }

    override fun setupPreferences(savedInstanceState: Bundle?) {

        // Must come before updateMapsPreferences, which dereferences mAppStoragePath with !!.
        mAppStoragePath = (requireActivity().application as BaseReadApplication).storageDir
        updateMapsPreferences()
    }

    fun updateMapsPreferences() {

        // A missing map folder is created first; if that fails the user is told and none of the
        // preferences are rebuilt.
        if (!NorvoviaUtil.resolveFile(mAppStoragePath!!, getString(R.string.pref_map_folder)).exists()) {
            try {
                val directory = NorvoviaUtil.resolveFile(mAppStoragePath!!, getString(R.string.pref_map_folder))
                // mkdirs also returns false when the folder already exists, so the isDirectory
                // check keeps a folder created meanwhile from counting as a failure.
                if (!directory.mkdirs() && !directory.isDirectory) {
                    throw IOException("Unable to create folder " + directory.absolutePath)
                }
            } catch (e: IOException) {
                AppLogger.ErrorReporter.error(TAG, "Unable to create map folder", e)
                Toast.makeText(this.activity, getString(R.string.unable_to_create_map_folder), Toast.LENGTH_SHORT).show()
                return
            }

        }

        val localMapFileList = ArrayList<String>()
        val localMapNames = ArrayList<String>()

        val serverMapNames = ArrayList<String>()
        val serverMapFileNames = ArrayList<String>()

        // On a read or parse error the lists keep what was collected; the cache is read before
        // local files are scanned, so a failing cache leaves all four lists empty.
        try {
            updateMapLists(localMapNames, localMapFileList, serverMapNames, serverMapFileNames)
        } catch (ioe: IOException) {
            AppLogger.ErrorReporter.warn(TAG, "problem reading maps cache file: " + ioe.message)
        } catch (e: ServerJsonException) {
            AppLogger.ErrorReporter.recordException(NorvoviaRuntimeException("Unable to parse maps", e), TAG)
        }

        updateSelectedMapPreference(localMapNames, localMapFileList)

        updateAvailableMapsPreference(serverMapNames, serverMapFileNames, localMapFileList)

        updateMapsToDeletePreference(localMapNames, localMapFileList)
    }

    fun updateSelectedMapPreference(localMapNames: List<String>, localMapFileList: List<String>) {

        val selectedMapPref = selectedMapPreference!!
        // if selected map does not exist in local list, clear selected map...
        if (!localMapFileList.contains(selectedMapPref.value)) {
            selectedMapPref.value = ""
        }
        // if we have a single map, select it by default...
        if (localMapFileList.size == 1) {
            selectedMapPref.value = localMapFileList[0]
        }

        // Entries are replaced only when there are local maps; with none, the preference is just
        // disabled.
        if (localMapFileList.isEmpty()) {
            selectedMapPref.isEnabled = false
        } else {
            selectedMapPref.isEnabled = true
            selectedMapPref.setEntries(localMapNames.toTypedArray())
            selectedMapPref.setEntryValues(localMapFileList.toTypedArray())
        }

        selectedMapPref.setNegativeButtonText(null)
        selectedMapPref.setPositiveButtonText(null)
    }

    private fun updateAvailableMapsPreference(serverMapNames: List<String>, serverMapFileNames: List<String>,
                                              localMapFileList: List<String>) {

        val mapsPreference = mMultiSelectMapsPref

        if (serverMapNames.isEmpty() || serverMapFileNames.isEmpty()) {
            mapsPreference!!.isEnabled = false
            mapsPreference.setSummary(R.string.pref_no_maps_available)

        } else {
            mapsPreference!!.isEnabled = true
            mapsPreference.setEntryValues(serverMapFileNames.toTypedArray())
            mapsPreference.setEntries(serverMapNames.toTypedArray())
        }

        // Ticks the entries whose server file name equals a local map name, so downloaded maps
        // appear already checked, e.g. local "maps/berlin/berlin.map" ticks the server entry
        // "berlin".
        mapsPreference.values = getLocalMapsNames(localMapFileList)
        mapsPreference.setOnPreferenceChangeListener { preference, o -> onAvailableMapsChanged(preference, o) }
    }

    private fun updateMapsToDeletePreference(localMapNames: List<String>, localMapFileList: List<String>) {

        val mapsToDeletePref = mMultiSelectMapsToDeletePref
        if (localMapFileList.isEmpty()) {
            mapsToDeletePref!!.isEnabled = false
            mapsToDeletePref.setSummary(getString(R.string.pref_no_downloaded_maps_found))
        } else {
            mapsToDeletePref!!.isEnabled = true
            mapsToDeletePref.setSummary("")
            // Entry values are full local paths, which deleteSelectedMaps cuts back to the map's
            // folder.
            mapsToDeletePref.setEntryValues(localMapFileList.toTypedArray())
            mapsToDeletePref.setEntries(localMapNames.toTypedArray())
        }

        mapsToDeletePref.values = HashSet()
        mapsToDeletePref.setPositiveButtonText(getString(CommonR.string.delete))
        mapsToDeletePref.setOnPreferenceChangeListener { preference, o -> deleteSelectedMaps(preference, o) }

    }

    /**
     * Fills four lists in place: server display names and server file names share one index, and
     * so do local display names and local file paths.
     */
    private fun updateMapLists(localMapNames: ArrayList<String>, localMapFileList: ArrayList<String>, serverMapNames: ArrayList<String>, serverMapFileNames: ArrayList<String>) {

        //load the maps known from the server maps cache
        val mapsBundled = ServerUtil.loadMapsFromCache(requireContext())
        for (mapBundled: Map in mapsBundled) {
            serverMapNames.add(mapBundled.mapName)

            // The ".ghz" pack extension is cut off so "berlin.ghz" becomes "berlin" and matches
            // local map names; a name without it is kept whole and reported.
            val ghzIndex = mapBundled.fileName.lastIndexOf(MAP_PACK_EXTENSION)
            if (ghzIndex > -1) {
                serverMapFileNames.add(mapBundled.fileName.substring(0, ghzIndex))
            } else {
                serverMapFileNames.add(mapBundled.fileName)
                AppLogger.ErrorReporter.recordException(NorvoviaRuntimeException("Map file name does not contain expected extension: " + mapBundled.fileName), TAG)
            }


        }

        //load map files from local storage
        localMapFileList.addAll(MapFileScanner.findMapFiles(mAppStoragePath!!, resources))
        // Drops the world map at its fixed location; the loop below also drops any other file
        // whose bare name is "world".
        localMapFileList.remove(resources.getString(R.string.pref_map_folder) + File.separator + "world.map")

        var i = 0
        while (i < localMapFileList.size) {
            val mapFileName = getMapFileNameFromPath(localMapFileList[i])
            if (mapFileName == "world") {
                // i is not advanced, since the next file has moved into position i.
                localMapFileList.removeAt(i)
                continue
            }

            val mapIndex = serverMapFileNames.indexOf(mapFileName)
            if (mapIndex > -1) {
                // localMapNames grows in step with i, so adding at i appends and stays aligned
                // with localMapFileList; the server display name is used when a server map has the
                // same file name, otherwise the bare file name.
                localMapNames.add(i, serverMapNames[mapIndex])
            } else {
                localMapNames.add(i, mapFileName)
            }

            i++
        }
    }

    fun deleteSelectedMaps(preference: Preference, newValue: Any): Boolean {
        if (newValue is Set<*>) {
            val setOfSelectedMaps: Set<String>?
            @Suppress("UNCHECKED_CAST")
            setOfSelectedMaps = newValue as Set<String>
            for (mapFileToDelete: String in setOfSelectedMaps) {
                // the map is removed together with the folder that holds it
                val realMapFileToDelete = mapFileToDelete.substring(0, mapFileToDelete.lastIndexOf(File.separator))
                NorvoviaUtil.deleteRecursively(requireContext(),
                        NorvoviaUtil.resolveFile(mAppStoragePath!!, realMapFileToDelete))
            }

            (preference as MultiSelectListPreference).values = HashSet()
            // Rebuilds all three preferences so the deleted maps vanish from every list.
            this.updateMapsPreferences()
        }
        return true
    }

    private fun onWorkerStateUpdated(d: WorkInfo?) {
        // The category is usable only while no download runs, that is when there is no work info
        // or the work has reached a finished state.
        mapsPreferenceCategory!!.isEnabled = (d == null) || d.state.isFinished

        // Every state update rebuilds the lists, so maps downloaded by the worker show up without
        // reopening the screen.
        updateMapsPreferences()
    }

    companion object {
        private const val TAG = "MapSettingsFragment"

        private const val MAP_EXTENSION = ".map"
        private const val MAP_PACK_EXTENSION = ".ghz"

        @JvmStatic
        fun getSummary(context: Context): String {
            return context.getString(R.string.summary_map_settings)
        }
    }
}
