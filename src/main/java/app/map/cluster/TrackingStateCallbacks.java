/*
 * Maps tracking events onto the map view model's values: start and stop set mapMode, location
 * updates set userLocation, and provider changes or unavailability set destination.
 */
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
        // Base handling runs first; then destination becomes false and the user location is
        // cleared to null.
        super.showLocationUnavailable(context);
        owner.getMapViewModel().getDestination().setValue(false);
        owner.getMapViewModel().getUserLocation().setValue(null);
    }

    @Override
    public final void onStart(Context context) {
        owner.getMapViewModel().getMapMode().setValue(true);
    }

    @Override
    public final void onStop(Context context) {
        owner.getMapViewModel().getMapMode().setValue(false);
    }

    @Override
    public final void onLocationUpdated(Context context, Location location) {
        owner.getMapViewModel().getUserLocation().setValue(location);
    }

    @Override
    public final void onProviderStateChanged(boolean enabled, Context context) {
        // Destination goes true on every provider change, enabled or not, while mapMode follows
        // the enabled flag.
        owner.getMapViewModel().getDestination().setValue(true);
        owner.getMapViewModel().getMapMode().setValue(enabled);
    }
}
