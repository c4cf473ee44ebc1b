/*
 * Loads the custom fields and custom comments on a background thread through MeterInfoLoader.
 * onLoadFinished then stores them on the EvreVanActivity, hides its loading indicator and, only
 * while the activity has no readout cards, adds six card fragments to main_container in one
 * transaction. Every card gets the same arguments: route id, site id, the loaded lists and edit
 * mode.
 */
package loaders;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import app.evrevan.CustomFieldsFragment;
import app.evrevan.EvreVanFragment;
import app.evrevan.ExReadoutFragment;
import app.evrevan.MeterFdrFragment;
import app.evrevan.MeterSiteFragment;
import app.evrevan.PhotosFragment;
import app.evrevan.ViewMode;
import app.meter.read.SerializedLists;

import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.ReadResources;
import com.norvovia.read.db.DbHelper;
import com.norvovia.read.db.MeterDatabase;
import com.norvovia.read.meters.EvreVanActivity;

import java.util.ArrayList;

import database.CursorCallback;

/**
 * Loader 1 of EvreVanActivity: reads the route's custom fields (primary) and custom comments
 * (secondary) from the user database, stores them in the activity's meterInfo and adds the card
 * fragments (readout, last readouts, historical values, custom fields, site, photos) in edit mode, each with the
 * route, the site and these lists as arguments. The kind is the one the caller passes.
 */
public final class MeterLoaderCallbacks implements LoaderManager.LoaderCallbacks<SerializedLists> {
    public final EvreVanActivity activity;
    public final int kind;

    public MeterLoaderCallbacks(EvreVanActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @NonNull
    @Override
    public Loader<SerializedLists> onCreateLoader(int id, @Nullable Bundle args) {
        // The id and args are not used; each loader these callbacks create is a new
        // MeterInfoLoader bound to the activity.
        return new MeterInfoLoader(activity);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<SerializedLists> loader, SerializedLists data) {
        // meterInfo is set before the early return, so a recreated activity whose cards are
        // restored still receives the lists.
        activity.meterInfo = data;
        activity.showLoading(false);
        // The cards are added once; after recreation the fragment manager restores them.
        if (!activity.getReadoutFragments().isEmpty()) {
            return;
        }
        // All six cards go into the same container in this order, in one transaction, so they
        // appear together.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(ReadResources.id.main_container, withArguments(new EvreVanFragment(), data), "EvreVanFragment");
        transaction.add(ReadResources.id.main_container, withArguments(new ExReadoutFragment(), data), "ExReadoutFragment");
        transaction.add(ReadResources.id.main_container, withArguments(new MeterFdrFragment(), data), "MeterFdrFragment");
        transaction.add(ReadResources.id.main_container, withArguments(new CustomFieldsFragment(), data), "CustomFieldsFragment");
        transaction.add(ReadResources.id.main_container, withArguments(new MeterSiteFragment(), data), "MeterSiteFragment");
        transaction.add(ReadResources.id.main_container, withArguments(new PhotosFragment(), data), "PhotosFragment");
        // The load can finish after the activity has saved its state, where a plain commit would
        // throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<SerializedLists> loader) {
    }

    /**
     * Each fragment gets its own Bundle, but all of them share the same data object.
     */
    private Fragment withArguments(Fragment fragment, SerializedLists data) {
        Bundle args = new Bundle();
        args.putInt("norvovia:BaseCardFragment:ARG_ROUTE_ID", activity.routeId);
        args.putString("norvovia:BaseCardFragment:ARG_SITE_ID", activity.meterSiteId);
        args.putSerializable("norvovia:BaseCardFragment:ARG_CUSTOM_DATA", data);
        args.putSerializable("norvovia:BaseCardFragment:ARG_MODE", ViewMode.EDIT);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the custom fields and the custom comments on a background thread.
     */
    public static final class MeterInfoLoader extends AsyncTaskLoader<SerializedLists> {
        /**
         * Caches the last load so that onStartLoading can redeliver it without querying again when
         * the loader restarts.
         */
        public SerializedLists result;

        public MeterInfoLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public SerializedLists loadInBackground() {
            // The database is reached through the application context, not the activity.
            MeterDatabase database = ((BaseReadApplication) getContext().getApplicationContext()).database;
            SerializedLists lists = new SerializedLists();
            ArrayList customFields = database.getCustomFields();
            // A null result becomes an empty list, so primary is never null.
            lists.primary = customFields == null ? new ArrayList() : customFields;
            ArrayList comments = new ArrayList();
            // Without a user database helper, secondary stays an empty list.
            if (database.userDbHelper != null) {
                try (Cursor cursor = MeterDatabase.queryTable(database.userDbHelper.getReadableDatabase(), "custom_comments", null, null, null)) {
                    // All rows share one projection, so one index cache serves the whole query;
                    // the map starts empty and grows as columns are looked up.
                    CursorCallback callback = new CursorCallback(0);
                    while (cursor.moveToNext()) {
                        comments.add(DbHelper.readCustomComment(cursor, callback));
                    }
                }
            }
            lists.secondary = comments;
            result = lists;
            return lists;
        }
    }
}
