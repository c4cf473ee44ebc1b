/*
 * Clicking the view sends SirtHelper's connection-establish local broadcast through the view's
 * context.
 */
package app.meter;

import android.view.View;

public final class ConnectClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		SirtHelper.broadcastConnectionEstablish(view.getContext());
	}
}
