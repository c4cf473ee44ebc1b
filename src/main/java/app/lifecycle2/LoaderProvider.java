package app.lifecycle2;

import androidx.lifecycle.G_2;
import androidx.lifecycle.ViewModelStoreOwner;

import loading.DataLoader;

/**
 * Creates loaders for an owner.
 * <p>
 * The factory method to obtain implementations of this class is {@link #forOwner(G_2)}.
 */
public abstract class LoaderProvider {

    //region factory methods

    /**
     * Returns a new {@link LoaderProvider} for the given {@link G_2}, backed by its view model store.
     */
    public static LoaderProvider forOwner(G_2 owner) {
        // The owner must also be a ViewModelStoreOwner; otherwise this cast throws
        // ClassCastException.
        return new LoaderProviderImpl(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
    }
    //endregion

    public abstract DataLoader createLoader(int id, ResultSink sink);
}
