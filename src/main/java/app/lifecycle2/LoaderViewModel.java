/*
 * Keeps loader entries in a sparse array for the view-model's owner. When the store clears it,
 * each entry is destroyed, then the array is emptied by nulling its value slots and resetting its
 * count.
 */
package app.lifecycle2;

import androidx.fragment.app.p0_2;
import androidx.lifecycle.ViewModel;

import collection.SparseValueArray;

/**
 * Holds the loaders and destroys them when cleared.
 */
public class LoaderViewModel extends ViewModel {

    public static final p0_2 factory = new p0_2(1);
    public final SparseValueArray loaders = new SparseValueArray();
    public boolean started = false;

    @Override
    public final void onCleared() {
        super.onCleared();

        for (int i = 0, size = loaders.size(); i < size; ++i) {
            LoaderEntry li = (LoaderEntry) loaders.valueAt(i);
            li.destroy(true);
        }
        SparseValueArray sparrayOfLoaders = loaders;
        int count = sparrayOfLoaders.count;

        Object[] values = sparrayOfLoaders.values;
        int start = 0;
        int end = count;
        // Nulling every slot below count drops the references to the destroyed entries; count then
        // goes to zero and dirty to false.
        for (int index = start; index < end; index++) {
            values[index] = null;
        }
        sparrayOfLoaders.count = start;
        sparrayOfLoaders.dirty = false;
    }
}
