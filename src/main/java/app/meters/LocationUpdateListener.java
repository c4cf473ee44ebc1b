package app.meters;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Location listener of a {@link SirtReadTask} with WRS meters (kind 1). Each fix, delivered on the
 * task's location thread, becomes the task's lastLocation and asks for a new nearest-meter pick,
 * which flushMeters makes on the read thread.
 */
public final class LocationUpdateListener implements LocationListener {
    public final SirtReadTask task;
    public final int kind;

    public LocationUpdateListener(SirtReadTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onLocationChanged(Location location) {
        task.lastLocation = location;
        task.locationSortPending = true;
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
