package app.evrevan;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import app.meter.LocationCallbacks;
import app.ui.DispatchingClickListener;

import com.norvovia.common.view.Banner;
import com.norvovia.read.R;

/**
 * Drives MeterSiteFragment's two location flows, one for the meter's position and one for the
 * readout's position. Both flags can be set at once, and each is handled on its own.
 */
public final class SiteLocationCallbacks extends LocationCallbacks
{
    public final MeterSiteFragment owner;

    public SiteLocationCallbacks(MeterSiteFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void showLocationUnavailable(Context context)
    {
        super.showLocationUnavailable(context);
        final MeterSiteFragment fragment = owner;

        // When no location is available, a pending meter location is cancelled and the coordinates refreshed, while a
        // pending readout location prompts the user again.
        if (fragment.meterLocationInProgress) {
            fragment.cancelMeterLocation();
            fragment.updateMeterCoordinates();
        }

        if (fragment.readoutLocationInProgress) {
            fragment.promptReadoutLocation();
        }
    }

    @Override
    public final void onStart(Context context)
    {
        final MeterSiteFragment fragment = owner;

        // When both flows run, the readout status is shown rather than the meter status.
        if (fragment.readoutLocationInProgress) {
            fragment.showSavingStatus();
        } else if (fragment.meterLocationInProgress) {
            fragment.showLocationStatus();
        }
    }

    @Override
    public final void onStop(Context context)
    {
        final MeterSiteFragment fragment = owner;

        if (fragment.readoutLocationInProgress) {
            fragment.showSavingStatus();
        } else if (fragment.meterLocationInProgress) {
            fragment.updateMeterCoordinates();
            fragment.showLocationStatus();
        }
    }

    @Override
    public final void onLocationUpdated(Context context, Location location)
    {
        final MeterSiteFragment fragment = owner;

        // A null fix is ignored.
        if (location != null) {
            Location currentLocation;
            // Readout fixes are stored whenever the route forces a readout location, even if
            // readoutLocationInProgress is false.
            if (fragment.route.getForceReadoutLocation()) {
                // Only take the new fix if it is better than the one received before.
                currentLocation = fragment.readoutLocation;
                // A smaller accuracy value is a tighter fix. With 50 stored, a fix of 20 replaces
                // it; with 20 stored, a fix of 50 is dropped.
                if (currentLocation == null || currentLocation.getAccuracy() > location.getAccuracy()) {
                    fragment.readoutLocation = location;

                    if (fragment.readoutLocationInProgress) {
                        fragment.showSavingStatus();

                        // Give it up if we have a very accurate reading.
                        if (location.getAccuracy() < 30.0f) {
                            fragment.finishLocating(false);
                        }
                    }
                }
            }
            // The same fix can update both the readout and the meter location.
            if (fragment.meterLocationInProgress) {
                currentLocation = fragment.meterLocation;
                // Take this new reading only if it is more accurate than any
                // we've previous received.
                if (currentLocation == null || currentLocation.getAccuracy() > location.getAccuracy()) {
                    fragment.meterLocation = location;
                    fragment.showLocationStatus();
                }
            }
        }
    }

    @Override
    public final void onProviderStateChanged(boolean enabled, Context context)
    {
        final MeterSiteFragment fragment = owner;

        if (fragment.readoutLocationInProgress) {
            // Follow up after 15 seconds.
            Handler handler = new Handler(Looper.myLooper());
            // The readout flow follows up after 15000 ms on the thread that delivered this
            // callback, whatever the enabled value.
            handler.postDelayed(this::followUpReadoutLocation, 15000L);
        } else if (fragment.meterLocationInProgress) {
            // The meter flow gets a Cancel secondary button firing the cancel intent, plus a
            // blocking banner offering to use the current location.
            Banner banner = fragment.banner;
            Intent intent = new Intent("norvovia:MeterSiteFragment:location.cancel");
            banner.secondaryIntent = intent;
            Button btn = banner.secondaryButton;
            btn.setText(android.R.string.cancel);
            btn.setOnClickListener(new DispatchingClickListener(banner, 2, intent));
            banner.setSecondaryActionVisible(true);
            String message = fragment.getString(R.string.location_reading_in_progress);
            fragment.showBlockingBanner(R.string.use_this_location, new Intent("norvovia:MeterSiteFragment:location.use"), message);
            fragment.showLocationStatus();
        }
    }

    /**
     * The readout flow's follow-up 15 s after a provider change: a readout location still in
     * progress is given up and the user is prompted again, as when no location is available.
     */
    public final void followUpReadoutLocation()
    {
        if (owner.readoutLocationInProgress) {
            owner.promptReadoutLocation();
        }
    }
}
