package app.map.cluster;

import android.content.Context;
import android.location.Location;

import app.meter.LocationCallbacks;

/** Forwards tracking availability and location events to the map's view model. */
public final class TrackingStateCallbacks extends LocationCallbacks {
    public final MapFragment owner;

    public TrackingStateCallbacks(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void showLocationUnavailable(Context context) {
        super.showLocationUnavailable(context);
        // Marks destination false and clears the user location.
        owner.getMapViewModel().destination.updateState(null, false);
        owner.getMapViewModel().userLocation.setValue(null);
    }

    @Override
    public final void onStart(Context context) {
        // Does not call super, unlike showLocationUnavailable.
        owner.getMapViewModel().calculatingRoute.updateState(null, true);
    }

    @Override
    public final void onStop(Context context) {
        owner.getMapViewModel().calculatingRoute.updateState(null, false);
    }

    @Override
    public final void onLocationUpdated(Context context, Location location) {
        owner.getMapViewModel().userLocation.setValue(location);
    }

    @Override
    public final void onProviderStateChanged(boolean enabled, Context context) {
        // destination is set true here whatever enabled is. calculatingRoute follows enabled.
        owner.getMapViewModel().destination.updateState(null, true);
        owner.getMapViewModel().calculatingRoute.updateState(null, enabled);
    }
}
