/*
 * Mutable holder for offsets, scales, flags and a MarkerProvider target. toString prints only the
 * three offsets and active, after a leading newline: offsets 1, 2 and 3 with active true give
 * "\n1.0:2.0 / 3.0 true".
 */
package geometry;

import app.map.cluster.MarkerProvider;

public class Sample {

    public boolean active;

    public boolean ready;

    public float offsetX;

    public float offsetY;

    public float offsetZ;

    public double scaleX;

    public double scaleY;

    public MarkerProvider target;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");

        sb.append(offsetX);
        sb.append(":");
        sb.append(offsetY);
        sb.append(" / ");
        sb.append(offsetZ);
        sb.append(" ");
        sb.append(active);
        return sb.toString();
    }
}
