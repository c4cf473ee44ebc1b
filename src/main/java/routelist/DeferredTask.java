/*
 * Runs one of three deferred jobs chosen by type, with both operands held as plain objects and
 * cast in run(). Type 0 queries every routes row ordered by date and posts the cursor to the view
 * model's live data. Type 1 gives a provider to a single-use provider slot and notifies the
 * callback that was waiting for it. Any other type adds a provider to a set builder, either as a
 * resolved value or as a pending provider.
 */
package routelist;

import app.provider.Provider;
import app.provider.ProviderCallback;
import app.provider.impl.SetBuilder;
import app.provider.impl.SingleProvider;
import app.shell.AppComponent;

import com.norvovia.read.BaseReadApplication;

public final class DeferredTask implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public DeferredTask(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ((RouteListFragment.RouteListViewModel) this.first).routes
                        .postValue(((BaseReadApplication) (AppComponent) this.second).database.userDbHelper.getReadableDatabase()
                        .query("routes", null, null, null, null, null, "date ASC"));
                return;
            case 1: {
                SingleProvider singleProvider = (SingleProvider) this.first;
                Provider provider = (Provider) this.second;
                if (singleProvider.delegate != SingleProvider.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderCallback callback;
                // Taking and clearing the callback under the lock hands it off exactly once;
                // onAvailable is then called outside the lock.
                synchronized (singleProvider) {
                    callback = singleProvider.callback;
                    singleProvider.callback = null;
                    singleProvider.delegate = provider;
                }
                callback.onAvailable(provider);
                return;
            }
            default: {
                SetBuilder setBuilder = (SetBuilder) this.first;
                Provider provider = (Provider) this.second;
                synchronized (setBuilder) {
                    // Until the values are built, providers are kept for later.
                    if (setBuilder.values == null) {
                        setBuilder.pendingProviders.add(provider);
                    } else {
                        // Once the values set exists, the provider is resolved at once through
                        // get().
                        setBuilder.values.add(provider.get());
                    }
                }
                return;
            }
        }
    }
}
