package app.sort;

import app.meters.ExtendedMeter;

import java.util.Comparator;

/**
 * Orders read-task meters; kind 10 (SirtReadTask.pickNearestMeter) orders WRS meters by
 * {@link ExtendedMeter#progress}, which holds the distance in metres from the last location fix,
 * nearest first.
 */
public final class MeterComparator implements Comparator<Object> {
    public final int kind;

    public MeterComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Float.compare(((ExtendedMeter) a).progress, ((ExtendedMeter) b).progress);
    }
}
