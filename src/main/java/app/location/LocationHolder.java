package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide holder of the current location fix. It registers itself once with the platform
 * LocationManager and hands each fix on to its listeners, each on the looper it was added with.
 * The last fix is kept in {@link #lastLocation} (radius filter, distance sort, WRS reads).
 */
public final class LocationHolder implements LocationListener {

	/** Minimum time between platform updates, in ms. */
	private static final long MIN_TIME_MS = 1000L;

	public static final LocationHolder instance = new LocationHolder();

	public final List<LocationListener> listeners = new CopyOnWriteArrayList<>();

	/**
	 * Weak keys: callers remove their listener from {@link #listeners} directly, and this map must
	 * not keep a removed listener (and the screen behind it) alive.
	 */
	private final Map<LocationListener, Handler> handlers = Collections.synchronizedMap(new WeakHashMap<>());

	public Context application;

	public Context context;

	public LocationManager locationManager;

	public volatile Location lastLocation;

	private LocationHolder() {
	}

	/** Binds the holder to the application; called once when the application starts. */
	public static void init(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		instance.application = app;
		instance.context = app;
		instance.locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		instance.lastLocation = instance.lastKnownLocation();
	}

	private boolean hasPermission() {
		return this.application != null
				&& (ContextCompat.checkSelfPermission(this.application, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this.application, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
	}

	private Location lastKnownLocation() {
		if (this.locationManager == null || !hasPermission()) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : this.locationManager.getProviders(true)) {
				Location location = this.locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException ignored) {
			return null;
		}
		return best;
	}

	/**
	 * Adds a listener that gets each new fix on the given looper; the first listener starts the
	 * platform updates (when a location permission is granted).
	 */
	public void addListener(LocationListener listener, Looper looper) {
		this.handlers.put(listener, new Handler(looper));
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
		if (this.locationManager == null || !hasPermission()) {
			return;
		}
		try {
			for (String provider : this.locationManager.getProviders(true)) {
				if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					continue;
				}
				this.locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0f, this, Looper.getMainLooper());
			}
		} catch (SecurityException ignored) {
			// permission withdrawn meanwhile: no updates
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		this.lastLocation = location;
		for (LocationListener listener : this.listeners) {
			Handler handler = this.handlers.get(listener);
			if (handler == null || handler.getLooper() == Looper.myLooper()) {
				listener.onLocationChanged(location);
			} else {
				handler.post(() -> listener.onLocationChanged(location));
			}
		}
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
