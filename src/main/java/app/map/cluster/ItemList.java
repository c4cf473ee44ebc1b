/*
 * InternalItem carrying a mutable list of MarkerInterface items, empty when created.
 */
package app.map.cluster;

import org.oscim.layers.marker.InternalItem;
import org.oscim.layers.marker.MarkerInterface;

import java.util.ArrayList;

/**
 * Holds a list of items.
 */
public final class ItemList extends InternalItem {
    public final ArrayList<MarkerInterface> items = new ArrayList<>();
}
