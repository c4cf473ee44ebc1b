/*
 * Rebuilds the map tile sources: every readable file listed in the map directory joins one
 * combined source. That source is published with a flag saying whether any map besides the world
 * map exists. If no world map is found and the device is online, a world-map download is enqueued,
 * at most once per view model. It runs when the view model starts and again from refreshLocation.
 */
package app.map.cluster

import android.app.Application
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.norvovia.read.server.MapDownloadWorker
import app.logs.AppLogger
import app.map.files.MapFiles
import app.meter.NorvoviaUtil
import org.oscim.tiling.source.mapfile.MapFileTileSource
import org.oscim.tiling.source.mapfile.MultiMapFileTileSource
import java.io.File

class MapSetupContinuation(private val viewModel: MapViewModel) {
    suspend operator fun invoke() {
        val sources = MultiMapFileTileSource()

        val application = viewModel.getApplication<Application>()
        val resources = application.resources
        val mapsDir = viewModel.mapDirectory

        var hasDefaultMap = false
        var hasCustomMaps = false

        for (fileName in MapFiles.list(mapsDir, resources)) {
            val file = File(mapsDir, fileName)
            val source = MapFileTileSource()

            // Missing or unreadable files are logged and left out, so they count toward neither
            // flag.
            if (!source.setMapFile(file.path)) {
                AppLogger.e(
                    RuntimeException("Map file does not exist or is not readable: $file"),
                    "MapViewModel"
                )
                continue
            }

            // Only names ending in a separator plus world.map set hasDefaultMap; every other
            // readable file counts as a custom map.
            if (fileName.endsWith(File.separator + "world.map")) {
                // VTM 0.21 has no map file priority: the world map is added like the others
                hasDefaultMap = true
            } else hasCustomMaps = true

            sources.add(source)
        }

        if (!hasDefaultMap && NorvoviaUtil.isNetworkConnected(viewModel.getApplication<Application>())) {
            // download
            if (!viewModel.mapDownloadScheduled) {
                // The worker input holds base names, so this gives the single entry world.
                val maps = arrayOf("world.map".removeSuffix(".map"))

                val work = OneTimeWorkRequestBuilder<MapDownloadWorker>()
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setInputData(workDataOf("MAPS" to maps))
                    .build()

                WorkManager.getInstance(viewModel.getApplication<Application>()).enqueue(work)
                viewModel.mapDownloadScheduled = true
            }
        }

        viewModel.tileSources.value = sources
        // With only the world map present this stays false; the initial null is replaced on the
        // first scan.
        viewModel.hasMapFiles.value = hasCustomMaps
    }
}
