/*
 * Handles the choice made in the route list's sync item dialog. Index 0 starts a sync with true,
 * index 1 starts one with false, and any other index does nothing.
 */
package routelist;

import app.meter2.MarkerInfoDialogs;

import java.io.Serializable;

public final class ItemsDialogListener extends MarkerInfoDialogs {
    public final RouteListFragment fragment;

    public ItemsDialogListener(RouteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.meter2.MarkerInfoDialogs
    public final Serializable buildResult(CharSequence[] titles, int selection, Serializable[] values) {
        // The result is the chosen item's title text; the values array is ignored.
        return (String) titles[selection];
    }

    @Override // app.meter2.MarkerInfoDialogs
    public final void onItemSelected(int which, Serializable result) {
        if (which != 0) {
            RouteListFragment routeListFragment = this.fragment;
            if (which == 1) {
                routeListFragment.startSync(false);
                return;
            }
            return;
        }
        this.fragment.startSync(true);
    }
}
