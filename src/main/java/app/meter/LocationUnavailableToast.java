package app.meter;

import android.content.Context;
import android.widget.Toast;

import com.norvovia.common.ResourceIds;

public abstract class LocationUnavailableToast {
    public void showLocationUnavailable(Context context) {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(context, ResourceIds.string.settings_unavailable_location, 1).show();
    }
}
