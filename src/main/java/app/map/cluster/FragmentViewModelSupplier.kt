/*
 * Supplies, by index, the host activity's ViewModel store (0), default creation extras (1) or
 * default factory (2); any other index returns the fragment itself.
 */
package app.map.cluster

class FragmentViewModelSupplier(private val fragment: MarkerInfoDialog, private val index: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (index) {
            0 -> return fragment.requireActivity().viewModelStore
            1 -> return fragment.requireActivity().defaultViewModelCreationExtras
            2 -> return fragment.requireActivity().defaultViewModelProviderFactory
            else -> return fragment
        }
    }
}
