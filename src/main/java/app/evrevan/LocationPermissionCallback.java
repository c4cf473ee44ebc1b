/*
 * Location permission policy for MeterSiteFragment. It picks the rationale text by which location
 * is being taken and starts the location controller once fine location is granted. On refusal it
 * ends or re-prompts the pending location requests.
 */
package app.evrevan;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.permission.LocationPermissionPolicy;
import app.permission.RationaleResult;

import com.norvovia.read.R;

import java.util.Map;

public final class LocationPermissionCallback extends LocationPermissionPolicy
{
    public final MeterSiteFragment owner;

    public LocationPermissionCallback(MeterSiteFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final int getRationaleMessageId()
    {
        final MeterSiteFragment fragment = owner;
        if (fragment.readoutLocationInProgress) {
            return R.string.rationale_location_of_readout;
        } else {
            return com.norvovia.common.R.string.rationale_location_of_meter;
        }
    }

    @Override
    public final void onPermissionGranted(Context context)
    {
        final MeterSiteFragment fragment = owner;

        // A result other than 0 (PERMISSION_GRANTED) returns early, so coarse location alone never
        // initializes the controller.
        if(ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        fragment.locationController.initialize();
    }

    @Override
    public final void onPermissionNotGranted(Context context, Map permissions, RationaleResult action)
    {
        super.onPermissionNotGranted(context, permissions, action);
        final MeterSiteFragment fragment = owner;

        // Both flags are checked independently, so with both in progress the meter location is
        // cancelled and the readout prompt is shown as well.
        if (fragment.meterLocationInProgress) {
            fragment.cancelMeterLocation();
            fragment.updateMeterCoordinates();
        }

        if (fragment.readoutLocationInProgress) {
            fragment.promptReadoutLocation();
        }
    }
}
