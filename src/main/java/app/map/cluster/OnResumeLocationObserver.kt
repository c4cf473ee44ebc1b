/*
 * Waits until the fragment is resumed, then animates the map to the given position.
 */
package app.map.cluster

import androidx.lifecycle.withResumed
import org.oscim.core.MapPosition

suspend fun MapFragment.onResumeLocation(location: MapPosition) {
    withResumed {
        this.map.animator().animateTo(location)
    }
}
