package app.map.cluster

import androidx.lifecycle.withResumed

suspend fun MapFragment.onResumeLocation(location: Lb.f_2) {
    // This suspends until the fragment is resumed, so the map only moves while resumed.
    withResumed {
        this.map.f.b(location)
    }
}
