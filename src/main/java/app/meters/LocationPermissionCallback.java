package app.meters;

import android.content.Context;
import android.location.Location;

import app.location.LocationHolder;
import app.meter.LocationCallbacks;

/**
 * Location callbacks of the meter list: each fix goes to the app-wide {@link LocationHolder}, so
 * the distance sort and radius filter see it.
 */
public final class LocationPermissionCallback extends LocationCallbacks {

	@Override
	public void onLocationUpdated(Context context, Location location) {
		LocationHolder.instance.onLocationChanged(location);
	}

	@Override
	public void onProviderStateChanged(boolean enabled, Context context) {
		if (!enabled) {
			showLocationUnavailable(context);
		}
	}

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onStop(Context context) {
	}
}
