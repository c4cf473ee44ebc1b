/*
 * Null-tolerant ordering of two Comparable values.
 */
package app.meter2;

public abstract class GeometryUtil {

    // null sorts before any other value
    public static int compareNullable(final Comparable first, final Comparable second) {
        // The identity check comes first, so two nulls compare equal and return 0.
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
