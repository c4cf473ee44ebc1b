/*
 * Handles the back button on the routes screen. While TelegramCollectionService reports running or
 * the route list fragment is syncing, the press goes to the activity's busy handler. Otherwise a
 * first press shows a logout hint toast, and a second press inside the two-second window logs the
 * user out.
 */
package routelist;

import android.widget.Toast;

import com.norvovia.common.service.TelegramCollectionService;
import com.norvovia.read.ReadResources;
import com.norvovia.read.routes.RoutesActivity;

import androidx.activity.OnBackPressedCallback;

import java.util.Date;

import login.AccessReason;

public final class BackPressCallback extends OnBackPressedCallback {
    /**
     * Epoch milliseconds of the previous press. It starts at zero, so the very first press can
     * never fall inside the window. It is also updated on the press that logs out.
     */
    public long lastBackPressTime;
    public final RoutesActivity activity;

    public BackPressCallback(RoutesActivity activity2) {
        super(true);
        this.activity = activity2;
    }

    @Override
    public final void handleOnBackPressed() {
        boolean shouldBlock = true;
        RouteListFragment rlf;
        if (TelegramCollectionService.running || ((rlf = this.activity.routeListFragment) != null && rlf.isSyncInProgress())) {
            this.activity.onBackPressedWhileBusy();
            return;
        }
        // A second back press within two seconds logs the user out.
        long currentTime = new Date().getTime();
        // Example: presses at 10000 and 11500 ms give 12000 > 11500, so the user is logged out. A
        // third press at 14000 would only show the toast again.
        if (this.lastBackPressTime + 2000 > currentTime) {
            shouldBlock = false;
        }
        this.lastBackPressTime = currentTime;
        if (shouldBlock) {
            Toast.makeText(this.activity, ReadResources.string.logout_toast_message, 0).show();
        } else {
            this.activity.logout(AccessReason.USER);
        }
    }
}
