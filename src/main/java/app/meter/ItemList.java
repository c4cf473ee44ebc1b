package app.meter;

import java.util.ArrayList;

/**
 * Raw ArrayList subclass: elements are untyped and callers must cast.
 */
public final class ItemList extends ArrayList {
}
