package app.location;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import app.meter.LocationCallbacks;

/**
 * Lifecycle-bound fused-location controller of a fragment. Once {@link #initialize()} or
 * {@link #start()} asked for updates, they run while the fragment's lifecycle is at or past the
 * start event (ON_START unless given) and stop at the matching down event; each fix, and each
 * change of the device's location setting, goes to the {@link LocationCallbacks}.
 */
public final class AppSettingsSource implements LifecycleEventObserver {

	/** Whether the device's location setting is on, as last seen by any controller. */
	public static boolean isLocationEnabled = true;

	/** Survives configuration changes: whether the owner wants location updates. */
	public static final class State extends ViewModel {
		public boolean locationEnabled;
	}

	private final Fragment fragment;
	private final LocationCallbacks callbacks;
	private final Lifecycle.Event startEvent;
	private final LocationRequest request;
	private FusedLocationProviderClient client;
	private boolean listening;

	private final LocationCallback locationCallback = new LocationCallback() {
		@Override
		public void onLocationResult(@NonNull LocationResult result) {
			Location location = result.getLastLocation();
			Context context = fragment.getContext();
			if (location != null && context != null) {
				callbacks.onLocationUpdated(context, location);
			}
		}
	};

	private final BroadcastReceiver providerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean enabled = readLocationEnabled(context);
			isLocationEnabled = enabled;
			callbacks.onProviderStateChanged(enabled, context);
		}
	};

	public AppSettingsSource(Fragment fragment, LocationCallbacks callbacks) {
		this(fragment, callbacks, Lifecycle.Event.ON_START,
				new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build());
	}

	public AppSettingsSource(Fragment fragment, LocationCallbacks callbacks, Lifecycle.Event startEvent, LocationRequest request) {
		this.fragment = fragment;
		this.callbacks = callbacks;
		this.startEvent = startEvent;
		this.request = request;
		fragment.getLifecycle().addObserver(this);
	}

	/** The retained state of the owning fragment. */
	public State getViewModel() {
		return new ViewModelProvider(fragment).get(State.class);
	}

	private static boolean readLocationEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isLocationEnabled();
	}

	private boolean isStarted() {
		return fragment.getLifecycle().getCurrentState().isAtLeast(startEvent.getTargetState());
	}

	/** Asks for updates; they start now if the fragment is already started. */
	public void initialize() {
		getViewModel().locationEnabled = true;
		if (isStarted()) {
			start();
		}
	}

	/** Starts the updates now (needs a location permission; without one nothing starts). */
	public void start() {
		getViewModel().locationEnabled = true;
		Context context = fragment.getContext();
		if (listening || context == null) {
			return;
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		listening = true;
		isLocationEnabled = readLocationEnabled(context);
		context.registerReceiver(providerReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
		callbacks.onStart(context);
		if (client == null) {
			client = LocationServices.getFusedLocationProviderClient(context);
		}
		try {
			client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
		} catch (SecurityException e) {
			callbacks.showLocationUnavailable(context);
		}
	}

	/** Stops the updates (the wish for updates stays as it is). */
	public void stopListening() {
		if (!listening) {
			return;
		}
		listening = false;
		if (client != null) {
			client.removeLocationUpdates(locationCallback);
		}
		Context context = fragment.getContext();
		if (context != null) {
			context.unregisterReceiver(providerReceiver);
			callbacks.onStop(context);
		}
	}

	@Override
	public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
		if (event == startEvent) {
			if (getViewModel().locationEnabled) {
				start();
			}
		} else if (event == Lifecycle.Event.downFrom(startEvent.getTargetState())) {
			stopListening();
		} else if (event == Lifecycle.Event.ON_DESTROY) {
			stopListening();
			source.getLifecycle().removeObserver(this);
		}
	}
}
