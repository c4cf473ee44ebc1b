/*
 * Receives read-task broadcasts and, for each action, updates the fragment's view model, banner
 * and bound data. started marks a read task in progress for this card, and reading gates the
 * banner updates. The readout captured at start is put back on the meter when the task finishes,
 * and most branches end by rebinding the views.
 */
package app.evrevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvovia.common.enums.PamStatus;
import com.norvovia.common.enums.PamType;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.PamResult;
import com.norvovia.common.model.Readout;
import com.norvovia.common.view.BannerSeverity;
import com.norvovia.read.ReadResources;

public final class ReadTaskReceiver extends BroadcastReceiver {

    public final BaseCardFragment fragment;

    public ReadTaskReceiver(BaseCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("norvovia:BaseCardFragment:STARTING_READING_TASK".equals(intent.getAction())) {
            // Keeps a Readout built from the meter's current one, so that READ_FINISHED can
            // restore it.
            fragment.viewModel.readout = new Readout(fragment.meter.getReadout());
            fragment.viewModel.started = true;
            fragment.bindData();
        } else if ("ReadTask.READ_UPDATE".equals(intent.getAction())) {
            fragment.bindData();
        }
        else if ("ReadTask.PROGRESS_UPDATE".equals(intent.getAction())) {
            // The value is -1 when the extra is missing, and only positive values while reading
            // update the banner; for example, 4 becomes 4 × 15 = 60 seconds in the message.
            int progress = intent.getIntExtra("ReadTask.PROGRESS_UPDATE_EXTRA", -1);
            if (progress > 0 && fragment.viewModel.reading) {
                int seconds = progress * 15;
                String message = fragment.getString(ReadResources.string.expecting_reading, seconds);
                fragment.showBanner(message, BannerSeverity.DEFAULT);
            }
        }
        else if ("ReadTask.READ_METER_FINISHED".equals(intent.getAction())) {
            Meter meter = (Meter) intent.getSerializableExtra("ReadTask.READ_METER_FINISHED_EXTRA");
            // Handles only results for the site id shown by this card; results for other meters
            // are ignored.
            if (meter != null && meter.getSiteId().equals(fragment.meter.getSiteId())) {
                boolean shouldMoveOn = true;
                // Any WRS_REQUEST result with FAIL_TO_WAKEUP sets shouldMoveOn to false and, while
                // reading, shows an error banner.
                if (meter.getReadout() != null && meter.getReadout().getPamResults() != null) {
                    for (PamResult result : meter.getReadout().getPamResults()) {
                        if (result.getType() == PamType.WRS_REQUEST) {
                            if (result.getStatus() == PamStatus.FAIL_TO_WAKEUP) {
                                if (fragment.viewModel.reading) {
                                    String message = fragment.getString(ReadResources.string.wrs_timeout);
                                    fragment.showBanner(message, BannerSeverity.ERROR);
                                }
                                shouldMoveOn = false;
                            }
                        }
                    }
                }
                // shouldMoveOn is passed to hideBanner, and it is false after a wake-up failure.
                if (fragment.viewModel.reading) {
                    fragment.hideBanner(shouldMoveOn);
                    fragment.viewModel.reading = false;
                }
                fragment.viewModel.started = false;
                fragment.initViews();
                fragment.bindData();
            }
        }
        else if ("ReadTask.READ_FINISHED".equals(intent.getAction()) && fragment.viewModel.started) {
            if(fragment.viewModel.reading) {
                fragment.hideBanner(true);
                fragment.viewModel.reading = false;
            }
            fragment.viewModel.started = false;
            // Puts the readout saved at start back on the meter and clears it, so it is applied
            // only once.
            if (fragment.viewModel.readout != null) {
                fragment.meter.setReadout(fragment.viewModel.readout);
                fragment.viewModel.readout = null;
            }
            fragment.bindData();
        }
        else if ("ReadTask.READ_ERROR".equals(intent.getAction())) {
            if(fragment.viewModel.reading) {
                // The error banner is shown before hideBanner(false) is called.
                String message = fragment.getString(ReadResources.string.reading_error);
                fragment.showBanner(message, BannerSeverity.ERROR);
                fragment.hideBanner(false);
                fragment.viewModel.reading = false;
            }
            fragment.viewModel.started = false;
            fragment.bindData();
        }
        else if ("SirtApi.sirt_connected".equals(intent.getAction())) {
            // A sirt_connected event calls onDataChanged rather than rebinding directly.
            fragment.onDataChanged();
        }
    }
}
