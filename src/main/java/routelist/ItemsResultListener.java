/*
 * Handles the result of a multi-choice dialog of route names. The text of each checked item is
 * collected, and each stored route whose name is among them is imported from the application
 * storage directory. The route list is then reloaded if its fragment is attached. Finally the
 * application's hasDataToSync flag is set from whether the import count matched, the menu is
 * refreshed and a sync-finished snackbar is shown.
 */
package routelist;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import app.meter.ProgressSnackbar;
import app.shell.AppComponent;

import com.norvovia.common.model.Route;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.ReadResources;
import com.norvovia.read.db.MeterDatabase;
import com.norvovia.read.routes.RoutesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public final class ItemsResultListener implements FragmentResultListener {
    public static final int NO_FLAGS = 0;
    public final RoutesActivity activity;

    public ItemsResultListener(RoutesActivity activity2) {
        this.activity = activity2;
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public void onFragmentResult(String str, Bundle result) {
        CharSequence[] items = result.getCharSequenceArray("norvovia:BaseItemsDialogFragment:items");
        boolean[] checks = result.getBooleanArray("norvovia:BaseDialogFragment:result");
        String[] values = (String[]) result.getSerializable("norvovia:BaseItemsDialogFragment:values");
        HashSet<String> names = new HashSet<>();
        boolean error = false;
        // Items and checks are index-aligned. Duplicate checked names collapse in the set, so each
        // name counts once.
        for (int i = 0; i < checks.length; i++) {
            if (checks[i]) {
                names.add((String) items[i]);
            }
        }
        result.getBundle("norvovia:BaseDialogFragment:data");
        RoutesActivity routesActivity = this.activity;
        BaseReadApplication application = (BaseReadApplication) (AppComponent) routesActivity.getApplication();
        MeterDatabase database = application.database;
        File localDir = application.storageDir;
        int count = 0;
        // Each matching stored row is imported and counted, so two stored routes sharing one
        // checked name give count 2 against a set size of 1.
        for (Route route : (ArrayList<Route>) database.getRoutes()) {
            if (names.contains(route.getName())) {
                database.importRoute(route.getId(), localDir, route.getUserId());
                count++;
            }
        }
        // Example: 3 names checked and 2 matching routes give 2 != 3, so the flag becomes true. An
        // exact match sets it to false.
        if (count != names.size()) {
            error = true;
        }
        RouteListFragment rlf = routesActivity.routeListFragment;
        if (rlf != null && rlf.isAdded()) {
            rlf.viewModel.loadRoutes();
        }
        ((BaseReadApplication) (AppComponent) routesActivity.getApplication()).hasDataToSync = error;
        routesActivity.invalidateOptionsMenu();
        ProgressSnackbar.makeSnackbar(routesActivity, routesActivity.getString(ReadResources.string.sync_finished), -1).show();
    }
}
