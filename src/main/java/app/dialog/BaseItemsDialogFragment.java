/*
 * Holds the shared state of list dialogs: the item labels, taken from inline text or a
 * string-array resource, and a per-item checked array that survives recreation through the saved
 * state. Results are delivered by copying the caller's values and data entries from the arguments
 * into the result bundle and posting it under the request key.
 */
package app.dialog;

import android.os.Bundle;

/**
 * Dialog instances with list of selectable items
 * @param <D> Dialog class
 */
public abstract class BaseItemsDialogFragment<D extends BaseItemsDialogFragment<D>>
        extends BaseDialogFragment<D> {

    public CharSequence[] items;

    public boolean[] checkedItems;

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null checkedItems is saved as null; only the multi-choice subclass fills it.
        outState.putBooleanArray("norvovia:BaseItemsDialogFragment:checkedItems",
                checkedItems);
    }

    public final void loadItems(final Bundle args) {
        // Items already loaded are kept, so repeated calls do nothing, and inline text takes
        // precedence over a resource array.
        if (items != null) {
            return;
        }

        items = args.getCharSequenceArray("norvovia:BaseItemsDialogFragment:items");
        if (items != null) {
            return;
        }

        final var itemArray = args.getInt("norvovia:BaseItemsDialogFragment:itemArray");
        // A resource id of 0, including an absent key, means neither source was given.
        if (itemArray == 0) {
            throw new IllegalArgumentException("Arg 'items' nor 'itemArray' is not provided!");
        }

        items = requireContext().getResources().getTextArray(itemArray);
    }

    public final void deliverResult(final Bundle result) {
        // Values and data are passed back unchanged so that a listener can map an index to its own
        // value; missing entries go in as null.
        result.putSerializable("norvovia:BaseItemsDialogFragment:values",
                requireArguments().getSerializable("norvovia:BaseItemsDialogFragment:values"));
        result.putBundle("norvovia:BaseDialogFragment:data",
                requireArguments().getBundle("norvovia:BaseDialogFragment:data"));

        getParentFragmentManager().setFragmentResult(requestKey, result);
    }

}
