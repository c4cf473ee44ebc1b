/*
 * Receives activity results for the detail screen. Kind 0 treats the result as a Boolean and, when
 * it is true, records a photo for the meter whose site id matches the screen's, then refreshes the
 * detail fragment. Any other kind only refreshes that fragment.
 */
package app.meters;

import app.filter.FilterManager;
import androidx.activity.result.ActivityResultCallback;
import app.shell.AppComponent;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.meters.DetailActivity;

public final class DetailResultCallback implements ActivityResultCallback<Object> {
    public final int kind;
    public final DetailActivity activity;

    public DetailResultCallback(DetailActivity detailActivity, int i) {
        this.kind = i;
        this.activity = detailActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                int i = DetailActivity.NO_VALUE;
                // The cast expects a Boolean result for kind 0; a false result leaves the database
                // and the fragment untouched.
                if (((Boolean) obj).booleanValue()) {
                    // Looks for a filter item that is an ExtendedMeter with the screen's site id;
                    // if none matches, addPhoto receives null.
                    ExtendedMeter selectedFilter = (ExtendedMeter) FilterManager.instance.findItem(meter -> meter instanceof ExtendedMeter && java.util.Objects.equals(((ExtendedMeter) meter).getSiteId(), this.activity.meterSiteId));
                    DetailActivity detailActivity = this.activity;
                    ((BaseReadApplication) ((AppComponent) detailActivity.getApplication())).database.addPhoto(selectedFilter, detailActivity.routeId);
                    // The fragment is looked up by its tag; when it is not attached, nothing is
                    // refreshed.
                    ReadStatusHolder readStatusHolder = (ReadStatusHolder) detailActivity.getSupportFragmentManager().findFragmentByTag("MeterDetailFragment");
                    if (readStatusHolder != null) {
                        readStatusHolder.refresh();
                        return;
                    }
                    return;
                }
                return;
            default:
                int i2 = DetailActivity.NO_VALUE;
                ReadStatusHolder readStatusHolder2 = (ReadStatusHolder) this.activity.getSupportFragmentManager().findFragmentByTag("MeterDetailFragment");
                if (readStatusHolder2 != null) {
                    readStatusHolder2.refresh();
                    return;
                }
                return;
        }
    }
}
