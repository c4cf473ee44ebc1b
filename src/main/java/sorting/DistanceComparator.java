package sorting;

import android.location.Location;

import com.norvovia.common.model.Meter;

import java.util.Comparator;

/**
 * Orders meters by their distance from {@link #location}, nearest first. Meters without GPS
 * coordinates, and every meter while no location is known, come last.
 */
public final class DistanceComparator implements Comparator<Object> {

	public Location location;

	private float distance(Meter meter) {
		Location from = this.location;
		if (from == null || !meter.hasGpsLocation()) {
			return Float.MAX_VALUE;
		}
		float[] result = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), meter.getLatitude(), meter.getLongitude(), result);
		return result[0];
	}

	@Override
	public int compare(Object o1, Object o2) {
		return Float.compare(distance((Meter) o1), distance((Meter) o2));
	}
}
