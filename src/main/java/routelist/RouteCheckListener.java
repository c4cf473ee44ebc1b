/*
 * Handles a tap on a route row's finished switch, using the read and total meter counts captured
 * when the row was bound. Checking a route whose meters are all read marks it finished at once.
 * Checking an incomplete route opens a confirmation dialog that carries the route id. Unchecking
 * clears the finished date and reloads the routes.
 */
package routelist;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import app.dialog.MessageDialogFragment;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.model.Route;
import com.norvovia.read.ReadResources;

public final class RouteCheckListener implements View.OnClickListener {
    public final RouteListAdapter adapter;
    public final int readCount;
    public final int totalCount;
    public final Route route;

    public RouteCheckListener(RouteListAdapter adapter2, int readCount2, int totalCount2, Route route2) {
        this.adapter = adapter2;
        this.readCount = readCount2;
        this.totalCount = totalCount2;
        this.route = route2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        RouteListAdapter routeListAdapter = this.adapter;
        CheckedTextView checkedTextView = (CheckedTextView) v;
        // A CheckedTextView does not toggle itself on click, so this is the state before the tap.
        // The shown state is decided at the end.
        boolean isChecked = checkedTextView.isChecked();
        boolean isChecked2 = true;
        if (!isChecked) {
            // Example: 5 of 5 read finishes directly, while 3 of 5 asks first.
            if (this.readCount == this.totalCount) {
                routeListAdapter.markFinished(this.route.getId());
            } else {
                // Not all meters are read yet, so ask before finishing the route.
                int routeId = this.route.getId();
                Bundle args = new Bundle();
                args.putInt("norvovia:RouteListItemCursorAdapter:DATA_ROUTE_ID", routeId);
                MessageDialogFragment dialog = (MessageDialogFragment) ((MessageDialogFragment) MessageDialogFragment.ofMessageId(ReadResources.string.dialog_message_mark_route_as_finished, "norvovia:RouteListItemCursorAdapter:REQ_CONFIRM_MARK_AS_FINISHED").withTitleId(ReadResources.string.dialog_title_not_all_meters_read)).withButtonIds(ResourceIds.string.finish_route, 0, 0);
                dialog.requireArguments().putBundle("norvovia:BaseDialogFragment:data", args);
                dialog.show(routeListAdapter.fragmentManager, "ConfirmationDialogFragment");
                // The switch stays unchecked until the user confirms. FinishConfirmListener then
                // calls markFinished, whose reload rebinds the row from the stored finished date.
                isChecked2 = false;
            }
        } else {
            routeListAdapter.database.clearRouteFinishedDate(this.route.getId());
            routeListAdapter.callbacks.loadRoutes();
            // The switch is shown unchecked at once; the reload then rebinds the row from the
            // cleared date.
            isChecked2 = false;
        }
        checkedTextView.setChecked(isChecked2);
    }
}
