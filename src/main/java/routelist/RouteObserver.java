/*
 * Observes two live-data streams of the route list fragment, chosen by type. Type 0 watches sync
 * work info: it enables the adapter only once the work reaches a finished state. It then turns the
 * SyncStatus output into an action, such as clearing the sync flag, offering to delete removed
 * routes or logging out, and reloads the routes. Any other type receives the routes cursor, swaps
 * it into the adapter, starts a sync when the first load is empty, and refreshes the options menu.
 */
package routelist;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.dialog.BaseDialogFragment;
import app.dialog.MultiChoiceDialogFragment;
import app.logs.AppLogger;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.norvovia.common.ResourceIds;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.ReadResources;
import com.norvovia.read.routes.RoutesActivity;

import login.AccessReason;

public final class RouteObserver implements Observer {
    /**
     * 0 for the sync work observer; any other value for the routes cursor observer.
     */
    public final int type;
    public final RouteListFragment fragment;

    public RouteObserver(RouteListFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0: {
                WorkInfo status = (WorkInfo) obj;
                RouteListFragment fragment = this.fragment;
                // A null work info leaves the adapter and its rows unchanged.
                if (status != null) {
                    RouteListAdapter adapter = fragment.routeAdapter;
                    WorkInfo.State state = status.getState();
                    // Rows stay disabled through enqueued, running and blocked states. Succeeded,
                    // failed and cancelled all re-enable them.
                    adapter.enabled = state.isFinished();
                    fragment.routeAdapter.notifyDataSetChanged();
                    if (state.isFinished()) {
                        Data output = status.getOutputData();
                        String name = output.getString("SyncStatus");
                        // Without a SyncStatus entry, both the status handling and the route
                        // reload are skipped.
                        if (name != null) {
                            // Parses the SyncStatus name from the work output.
                            int statusCode;
                            // Codes start at 1, so statusCode - 1 gives the case index below:
                            // SUCCESS 0, ROUTES_REMOVED 1, ACCESS_DENIED 2, USER_NOT_AUTHENTICATED
                            // 3. The last two names fall to default.
                            if (name.equals("SUCCESS")) {
                                statusCode = 1;
                            } else if (name.equals("ROUTES_REMOVED")) {
                                statusCode = 2;
                            } else if (name.equals("ACCESS_DENIED")) {
                                statusCode = 3;
                            } else if (name.equals("USER_NOT_AUTHENTICATED")) {
                                statusCode = 4;
                            } else if (name.equals("SERVER_VERSION_MISMATCH")) {
                                statusCode = 5;
                            } else {
                                if (!name.equals("OTHER_SERVER_EXCEPTION")) {
                                    // Any other name throws, ending this call before the reload.
                                    throw new IllegalArgumentException("No enum constant com.norvovia.read.routes.SyncStatus."
                                            .concat(name));
                                }
                                statusCode = 6;
                            }
                            switch (statusCode - 1) {
                                case 0:
                                    ((BaseReadApplication) fragment.application).hasDataToSync = false;
                                    break;
                                case 1: {
                                    // The removed route names become the dialog's items. The
                                    // dialog carries the delete-routes request key, under which
                                    // its result comes back.
                                    String[] removedRoutes = output.getStringArray("RemovedRoutes");
                                    FragmentActivity activity = (RoutesActivity) fragment.requireActivity();
                                    Bundle bundle = BaseDialogFragment.createArgs("norvovia:RoutesActivity:REQ_CONFIRM_DELETE_ROUTES");
                                    bundle.putCharSequenceArray("norvovia:BaseItemsDialogFragment:items", removedRoutes);
                                    MultiChoiceDialogFragment dialog = new MultiChoiceDialogFragment();
                                    dialog.setArguments(bundle);
                                    MultiChoiceDialogFragment titledDialog = (MultiChoiceDialogFragment) ((MultiChoiceDialogFragment) dialog
                                            .withButtonIds(android.R.string.ok, android.R.string.cancel, 0))
                                            .withTitleId(ReadResources.string.delete_routes_dialog_title);
                                    titledDialog.requireArguments()
                                            .putInt("norvovia:BaseDialogFragment:messageId", ReadResources.string.delete_routes_warning);
                                    ((MultiChoiceDialogFragment) titledDialog.withButtonIds(ResourceIds.string.delete, 0, 0))
                                            .show(activity.getSupportFragmentManager(), "ConfirmationDialogFragment");
                                    break;
                                }
                                case 2:
                                    // The user's database is closed now, so there is nothing to reload.
                                    ((RoutesActivity) fragment.requireActivity()).logout(AccessReason.ACCESS_DENIED);
                                    return;
                                case 3:
                                    ((RoutesActivity) fragment.requireActivity()).logout(AccessReason.AUTHENTICATION_REQUIRED);
                                    return;
                                // SERVER_VERSION_MISMATCH and OTHER_SERVER_EXCEPTION get no action
                                // besides the reload.
                                default:
                                    break;
                            }
                            // Routes are reloaded after every known status but those that log the
                            // user out.
                            fragment.viewModel.loadRoutes();
                        }
                    }
                }
                return;
            }
            default: {
                Cursor cursor = (Cursor) obj;
                RouteListFragment fragment = this.fragment;
                if (cursor != null) {
                    // swapCursor, unlike changeCursor, does not close the old cursor.
                    fragment.routeAdapter.swapCursor(cursor);
                    AppLogger.INSTANCE.debug("RouteListFragment", "load finished");
                    // Example: a first cursor with 0 routes starts a sync with false. Later empty
                    // cursors do not, because initialLoad is cleared just below.
                    if (fragment.viewModel.initialLoad && cursor.getCount() == 0) {
                        fragment.startSync(false);
                    }
                    fragment.viewModel.initialLoad = false;
                    fragment.requireActivity().invalidateOptionsMenu();
                }
                return;
            }
        }
    }
}
