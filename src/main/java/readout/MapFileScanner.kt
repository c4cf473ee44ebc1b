package readout

import android.content.res.Resources
import com.norvovia.read.R
import java.io.File

/**
 * Finds the offline map files (".map") in the map folder of the app's storage.
 */
object MapFileScanner {

    /**
     * Returns the paths of the map files below the map folder, relative to [storagePath]
     * (such as "maps/france/france.map"); empty when the folder does not exist.
     */
    @JvmStatic
    fun findMapFiles(storagePath: File, resources: Resources): List<String> {
        val mapFolder = File(storagePath, resources.getString(R.string.pref_map_folder))
        if (!mapFolder.isDirectory) {
            return emptyList()
        }
        return mapFolder.walkTopDown()
            .filter { it.isFile && it.name.endsWith(".map") }
            .map { it.relativeTo(storagePath).path }
            .sorted()
            .toList()
    }
}
