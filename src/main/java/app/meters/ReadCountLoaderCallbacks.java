package app.meters;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.norvovia.read.BaseReadApplication;

/**
 * Loader 1 of the bottom bar: counts the read meters of the fragment's route in the background
 * and shows the count against the route's meter count.
 */
public final class ReadCountLoaderCallbacks implements LoaderManager.LoaderCallbacks<Integer> {

    public final BottomBarFragment fragment;

    public ReadCountLoaderCallbacks(BottomBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Integer> onCreateLoader(int id, Bundle args) {
        return new ReadCountLoader(fragment.requireContext().getApplicationContext(), fragment.routeId);
    }

    @Override
    public void onLoadFinished(Loader<Integer> loader, Integer count) {
        fragment.readMetersCount = count;
        // The new count is shown against the total counted when the view was created.
        fragment.progressText.setText(fragment.getString(com.norvovia.common.R.string.count_n_of_m, count, fragment.totalMeters));
    }

    @Override
    public void onLoaderReset(Loader<Integer> loader) {
    }

    public static final class ReadCountLoader extends AsyncTaskLoader<Integer> {

        public final int routeId;

        public ReadCountLoader(Context context, int routeId) {
            super(context);
            this.routeId = routeId;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public Integer loadInBackground() {
            return ((BaseReadApplication) getContext()).database.countReadMeters(routeId);
        }
    }
}
