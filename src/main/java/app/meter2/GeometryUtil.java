package app.meter2;

import geometry.GeoPoint;

public abstract class GeometryUtil {

    // Distance from p to the segment v-w.
    public static double distanceToSegment(GeoPoint p, GeoPoint v, GeoPoint w) {
        // A zero-length segment reduces to the distance to v.
        if (v.x == w.x && v.y == w.y) return p.distance(v);

        double l2 = (v.x - w.x) * (v.x - w.x) + (v.y - w.y) * (v.y - w.y);
        // t places the projection of p along v-w. Outside 0..1 the nearest point is an endpoint.
        double t = ((p.x - v.x) * (w.x - v.x) + (p.y - v.y) * (w.y - v.y)) / l2;
        if (t <= 0.0) return p.distance(v);
        if (t >= 1.0) return p.distance(w);

        double dist;
        // The absolute cross product divided by l2, times sqrt(l2), is the perpendicular distance.
        // p(1,1), v(0,0), w(2,0) gives 1.
        double numerator = (w.x - v.x) * (v.y - p.y) - (w.y - v.y) * (v.x - p.x);
        dist = Math.abs(numerator / l2);
        return Math.sqrt(l2) * dist;
    }

    // null sorts before any other value
    public static int compareNullable(final Comparable first, final Comparable second) {
        // This also covers two nulls.
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }
}
