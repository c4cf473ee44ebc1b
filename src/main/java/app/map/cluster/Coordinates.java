/*
 * Immutable integer x/y pair with value equality, so two instances holding the same numbers act as
 * one key in hash-based collections.
 */
package app.map.cluster;

import app.util.CommonUtils;

/**
 * Pair of integer coordinates.
 */
public final class Coordinates {
    public final int x;
    public final int y;

    public Coordinates(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Coordinates)) {
            return false;
        }
        Coordinates o = (Coordinates) other;
        return this.x == o.x && this.y == o.y;
    }

    @Override
    public final int hashCode() {
        // Combines both fields, e.g. (1, 2) hashes to 1*31+2 = 33; equal pairs always hash alike.
        return (Integer.hashCode(this.x) * 31) + Integer.hashCode(this.y);
    }

    @Override
    public final String toString() {
        return CommonUtils.appendIntAndString(new StringBuilder("Coordinates(x=").append(this.x).append(", y="), ")", this.y);
    }
}
