package app.map.files

import android.content.res.Resources
import com.norvovia.read.R
import java.io.File

/**
 * The offline map files installed under the maps folder of the storage directory.
 */
object MapFiles {
    /**
     * Every ".map" file below `<dir>/<pref_maps_folder>`, as a path relative to [dir] (for example
     * "maps/world.map" or "maps/austria-gh/austria.map"), sorted; empty when the folder is missing.
     */
    @JvmStatic
    fun list(dir: File?, resources: Resources): List<String> {
        if (dir == null) return emptyList()
        val mapsFolder = File(dir, resources.getString(R.string.pref_maps_folder))
        if (!mapsFolder.isDirectory) return emptyList()
        return mapsFolder.walkTopDown()
            .filter { it.isFile && it.name.endsWith(".map") }
            .map { it.relativeTo(dir).path }
            .sorted()
            .toList()
    }
}
