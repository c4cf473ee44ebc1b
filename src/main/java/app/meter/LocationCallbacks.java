package app.meter;

import android.content.Context;
import android.location.Location;

/**
 * Subclasses supply the lifecycle and location callbacks and inherit the unavailable-location
 * toast.
 */
public abstract class LocationCallbacks extends LocationUnavailableToast {
    public abstract void onLocationUpdated(Context context, Location location);

    public abstract void onProviderStateChanged(boolean z, Context context);

    public abstract void onStart(Context context);

    public abstract void onStop(Context context);
}
