package app.map.cluster;

import geometry.Sample;

import java.util.ArrayList;

/**
 * Holds a list of items.
 */
public final class ItemList extends Sample {
    /**
     * An untyped list; the reference is final but its contents can change.
     */
    public final ArrayList items = new ArrayList();
}
