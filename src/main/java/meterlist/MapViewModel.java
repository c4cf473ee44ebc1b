package meterlist;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.norvovia.read.meters.MetersActivity;

/**
 * {@link LocationListener} whose action depends on {@code kind}. Kind 0: a new fix re-sorts and
 * re-filters the meters of a {@link MetersActivity} (distance sort, radius filter).
 */
public final class MapViewModel implements LocationListener {
	public final Object owner;
	public final int kind;

	public MapViewModel(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onLocationChanged(Location location) {
		((MetersActivity) owner).onLocationUpdate(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
