package app.meters

import androidx.lifecycle.ViewModel

/**
 * State of the meter list that outlives its view: whether the list scrolls back to the top the
 * next time its view is created (set when the filters were refreshed).
 */
class ReadoutViewModel : ViewModel() {
    var scrollToTop = false
}
