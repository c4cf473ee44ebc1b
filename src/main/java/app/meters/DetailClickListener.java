/*
 * Click handler for the meter detail screen in which kind picks the action. Kind 0 returns the
 * meter's GPS position to the calling activity so a map can move there, and any other kind checks
 * whether a photo may be taken and then asks for camera permission. Both read the meter from the
 * given ReadStatusHolder, which may be null.
 */
package app.meters;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.meter.PhotoHelper;
import app.meter.read.MeterReadManager;
import com.norvovia.common.model.Meter;
import com.norvovia.read.R;
import com.norvovia.read.meters.DetailActivity;

import java.io.File;

public final class DetailClickListener implements View.OnClickListener {
    /**
     * 0 selects the map jump; every other value selects the photo action.
     */
    public final int kind;
    public final DetailActivity activity;
    public final ReadStatusHolder fragment;

    public DetailClickListener(DetailActivity detailActivity, ReadStatusHolder readStatusHolder, int i) {
        this.kind = i;
        this.activity = detailActivity;
        this.fragment = readStatusHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = DetailActivity.NO_VALUE;
                ReadStatusHolder readStatusHolder = this.fragment;
                if (readStatusHolder != null) {
                    Meter meter = readStatusHolder.meter;
                    if (meter != null) {
                        // Only a meter with a GPS location inside its limits is sent back;
                        // otherwise a short toast reports missing coordinates. With no holder or
                        // no meter the click does nothing.
                        if (meter.hasGpsLocation() && readStatusHolder.meter.checkGPSLimits()) {
                            Meter meter2 = readStatusHolder.meter;
                            Intent intent = new Intent();
                            intent.setAction("MapViewFragment.move_to_location");
                            intent.putExtra("MapViewFragment.latitude", meter2.getLatitude());
                            intent.putExtra("MapViewFragment.longitude", meter2.getLongitude());
                            intent.putExtra("MapViewFragment.meterSiteid", meter2.getSiteId());
                            DetailActivity detailActivity = this.activity;
                            // -1 is Activity.RESULT_OK; the caller receives latitude, longitude
                            // and site id in the intent's extras, and the detail screen closes.
                            detailActivity.setResult(-1, intent);
                            detailActivity.finish();
                            return;
                        }
                        Toast.makeText(this.activity, this.activity.getString(R.string.no_gps_coordinates), 0).show();
                        return;
                    }
                    return;
                }
                return;
            default:
                int i2 = DetailActivity.NO_VALUE;
                ReadStatusHolder readStatusHolder2 = this.fragment;
                // Photos already synced count toward the limit checked next; with no holder or no
                // meter the count is 0.
                int syncedPhotoCount = (readStatusHolder2 == null || readStatusHolder2.meter == null) ? 0 : readStatusHolder2.meter.getReadout().getSyncedPhotoCount();
                DetailActivity detailActivity2 = this.activity;
                MeterReadManager.getInstance();
                File file = detailActivity2.photoFile;
                Integer num = detailActivity2.routeId;
                String str = detailActivity2.meterSiteId;
                Integer num2 = detailActivity2.userId;
                // The permission dialog opens only when PhotoHelper allows another photo for this
                // file, route, site and user; otherwise the click does nothing.
                if (PhotoHelper.canTakePhoto(detailActivity2, file, num, str, num2, syncedPhotoCount)) {
                    detailActivity2.rationaleDialog.checkAndRequest();
                    return;
                }
                return;
        }
    }
}
