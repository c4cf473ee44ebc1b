/*
 * Holds the dialog's items in a ViewModel, so they outlive a recreated view.
 */
package app.map.cluster

import androidx.lifecycle.ViewModel

class MarkerListViewModel(val items: List<SerializableTag>) : ViewModel()
