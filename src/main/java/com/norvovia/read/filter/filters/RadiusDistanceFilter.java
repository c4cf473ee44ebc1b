/*
 * Filter keyed "radiusDistance" whose text is a distance in meters. It accepts a Meter with a GPS
 * location within that distance of LocationHolder's last known location. An empty filter accepts
 * every Meter. A missing GPS location, no current location or text that is not a number rejects
 * the Meter.
 */
package com.norvovia.read.filter.filters;

import android.location.Criteria;
import android.location.Location;

import com.norvovia.common.filter.filters.StringFilter;
import com.norvovia.common.model.Meter;

import app.location.LocationHolder;

/**
 * The radius distance filter.
 */
public class RadiusDistanceFilter extends StringFilter {

    /** Constructor. */
    public RadiusDistanceFilter() {
        super("radiusDistance");
    }


    /**
     * {@inheritDoc}
     * @see StringFilter#matches(Object)
     */
    @Override
    public final boolean matches(Object value) {
        if (value instanceof Meter) {
            Meter meter = (Meter) value;
            if (mValue != null && !mValue.isEmpty()) {
                if (!meter.hasGpsLocation()) {
                    return false;
                }

                try {
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);

                    // The distance is measured from the location stored on the shared
                    // LocationHolder instance; until one is stored, every Meter is rejected.
                    Location currentLocation = LocationHolder.instance.lastLocation;
                    if (currentLocation == null) {
                        return false;
                    }

                    // Example: filter "250" accepts a meter 180.5 m away and rejects one 300 m
                    // away; "abc" throws NumberFormatException and is rejected below.
                    double range = Double.parseDouble(mValue);
                    // The empty provider name does not matter here, since this Location only
                    // carries coordinates for distanceTo.
                    Location meterLocation = new Location("");
                    meterLocation.setLatitude(meter.getLatitude());
                    meterLocation.setLongitude(meter.getLongitude());

                    // Written as a negated "<=" so that a NaN range, which parses from "NaN", also
                    // rejects.
                    if (!(currentLocation.distanceTo(meterLocation) <= range)) {
                        return false;
                    }
                } catch (NumberFormatException ignored) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
