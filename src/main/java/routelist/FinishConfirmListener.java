/*
 * Receives the confirm result of the mark-as-finished dialog. It passes the route id, read from
 * the result data under the adapter's key, to markFinished.
 */
package routelist;

import android.os.Bundle;

import app.dialog.DialogResultListener;

public final class FinishConfirmListener extends DialogResultListener {
    public final RouteListAdapter adapter;

    public FinishConfirmListener(RouteListAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override // app.dialog.DialogResultListener
    public final void onConfirmed(Bundle data) {
        this.adapter.markFinished(data.getInt("norvovia:RouteListItemCursorAdapter:DATA_ROUTE_ID"));
    }
}
